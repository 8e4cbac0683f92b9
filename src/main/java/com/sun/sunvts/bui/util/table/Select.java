package com.sun.sunvts.bui.util.table;

import java.util.HashSet;
import java.util.Set;

/**
 * Row selection of a Group's table.
 */
public class Select {

    /**
     * The group whose rows are selected.
     */
    private Group group = null;

    /**
     * Keys of the selected rows.
     */
    private Set selectedRows = new HashSet();

    public Select(Group group) {
	this.group = group;
    }

    /**
     * The selection handed to the TableRowGroup.
     */
    public Set getSelectedState() {
	return selectedRows;
    }

    /**
     * Clears the selection, as after each table action.
     */
    public void clear() {
	selectedRows.clear();
    }
}
