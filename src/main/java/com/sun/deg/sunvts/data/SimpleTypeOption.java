package com.sun.deg.sunvts.data;

/**
 * This class is a data bean that contains the test options.
 * This class is used for options other than the composite options.
 */

public class SimpleTypeOption
    implements LTOption {
    private final String name;
    private final int type;
    private String[] value;
    private final String[] range;
    private final String unit;
    private final String inLineHelp;

    /**
     * Creates an option object.
     *
     * @param name String
     * @param type int
     * @param value String[]
     * @param range String[]
     * @param unit String
     * @param inLineHelp String
     */
    public SimpleTypeOption(String name, int type, String value[],
                            String[] range, String unit, String inLineHelp) {
        this.name = name;
        this.type = type;
        setValue(value);
        this.range = range;
        this.unit = unit;
        this.inLineHelp = inLineHelp;
    }

    /**
     * Get the name of the option.
     *
     * @return String - name of the option.
     */
    public String getName() {
        return name;
    }


    /**
     * Get the type of the option.
     *
     * @return int - type of the option.
     */
    public int getType() {
        return type;
    }


    /**
     * Get the value of the option.
     *
     * @return String - String array of values
     */
    public String[] getValue() {
        return value;
    }

    /**
     * Set the value of the option.
     *
     * @param value String - value of the option.
     */
    public void setValue(String value[]) {
        this.value = value;
    }

    /**
     * Get the range of the option.
     *
     * @return String - range of the option.
     */
    public String[] getRange() {
        return range;
    }

    /**
     * Get the unit of the option.
     *
     * @return String - unit of the option.
     */
    public String getUnit() {
        return unit;
    }

    /**
     * Get the in-line help of the option.
     *
     * @return String - in-line help.
     */
    public String getInLineHelp() {
        return inLineHelp;
    }

    /**
     * The string representation of the options.
     *
     * @return String - option in serialized form
     */
    @Override
    public String toString() {

        String valueString = "";
        String valueField[] = getValue();
        if (valueField != null) {
            if (valueField[0] != null) {
                valueString = valueString + valueField[0];
            }
            for (int i = 1; i < valueField.length; i++) {
                if (valueField[i] != null) {
                    valueString = valueString + "/" + valueField[i];
                }
            }
        }

        String rangeString = "";
        String rangeField[] = getRange();
        if (rangeField != null) {
            if (rangeField[0] != null) {
                rangeString = rangeString + rangeField[0];
            }
            for (int i = 1; i < rangeField.length; i++) {
                if (range[i] != null) {
                    rangeString = rangeString + "/ " + rangeField[i];
                }
            }
        }

        String retval = "Name :" + this.getName() + ", Type: " + this.getType() +
            ", Value: " + valueString + ", Range: " + rangeString +
            ", Unit: " + unit + ", In-line help: " + inLineHelp;
        return retval;
    }
}
