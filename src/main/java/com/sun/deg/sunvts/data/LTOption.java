package com.sun.deg.sunvts.data;

/**
 * A test option as the vtsk reports it: a SimpleTypeOption, or a
 * CompositeTypeOption that holds nested options.
 */
public interface LTOption {

    /**
     * Get the name of the option.
     */
    String getName();

    /**
     * Get the type of the option.
     */
    int getType();

    /**
     * Get the values of the option.
     */
    String[] getValue();

    /**
     * Set the values of the option.
     */
    void setValue(String value[]);

    /**
     * Get the unit of the option.
     */
    String getUnit();
}
