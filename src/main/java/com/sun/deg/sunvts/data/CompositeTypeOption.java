package com.sun.deg.sunvts.data;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is a data bean that contains a composite test option: its
 * value names the nested option that is chosen.
 */
public class CompositeTypeOption
    implements LTOption {
    private final String name;
    private final int type;
    private String[] value;
    private final String unit;
    private final String inLineHelp;
    private final List nestedOptions = new ArrayList();

    /**
     * Creates a composite option object with no nested options.
     *
     * @param name String
     * @param type int
     * @param value String[]
     * @param unit String
     * @param inLineHelp String
     */
    public CompositeTypeOption(String name, int type, String value[],
                               String unit, String inLineHelp) {
        this.name = name;
        this.type = type;
        setValue(value);
        this.unit = unit;
        this.inLineHelp = inLineHelp;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String[] getValue() {
        return value;
    }

    public void setValue(String value[]) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public String getInLineHelp() {
        return inLineHelp;
    }

    /**
     * Adds an option nested in this one.
     */
    public void addNestedOption(LTOption option) {
        nestedOptions.add(option);
    }

    /**
     * Get the nested options, in the order they were added.
     */
    public List getNestedOptionsList() {
        return nestedOptions;
    }
}
