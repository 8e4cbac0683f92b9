package com.sun.sunvts.bui.util.table;

/**
 * Filters for the data of a Group.
 */
public class Filter {

    /**
     * The group whose data is filtered.
     */
    private Group group = null;

    public Filter(Group group) {
	this.group = group;
    }
}
