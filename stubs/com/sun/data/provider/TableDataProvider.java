/*
 * Stand-in for the table data-provider library's TableDataProvider, written for this project:
 * the rows of a table, by position.
 */
package com.sun.data.provider;

public interface TableDataProvider {

    int getRowCount();

    Object getObject(int row);
}
