package com.sun.sunvts.bui.util.table;

/**
 * Table service actions of a Group.
 */
public class Actions {

    /**
     * The group these actions serve.
     */
    private Group group = null;

    public Actions(Group group) {
	this.group = group;
    }
}
