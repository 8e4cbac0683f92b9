package com.sun.sunvts.bui.util.table;

/**
 * Saves table view preferences for number of rows to display.
 * 
 * 
 */
public class Preferences {

    /**
     * Number of preferred rows per page.
     */
    private String preference = null;

    /**
     * Number of rows per page.
     */
    private int rows = 100;

    /**
     * Sets row display numbers according to page requirements.
     */
    public void applyPreferences() {

        try {
            // A null or non-numeric preference throws NumberFormatException, which is printed, and
            // rows keeps its value.
            int temp = Integer.parseInt(preference);
            // Only positive counts are applied. "25" sets rows to 25, while "0" or "-5" keep the
            // current value (initially 100).
            if (temp > 0) {
                rows = temp;
            }
        } catch (NumberFormatException nfe) {
            System.out.println(nfe);
        }

    }

    /**
     * Accessor for rows per page.
     * 
     * @return rows required on page.
     */
    public int getRows() {
        return this.rows;
    }

    /**
     * Accessor for preference string.
     * 
     * @return preference to display.
     */
    public String getPreference() {
        String result = Integer.toString(this.rows);

        return result;
    }

    /**
     * Mutator for preference, the viewable preference string.
     * 
     * @param pPreference
     *            New preference to utilize.
     */
    public void setPreference(String pPreference) {
        this.preference = pPreference;
    }

}
