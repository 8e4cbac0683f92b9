/*
 * Stand-in for the table data-provider library's ObjectListDataProvider, written for this
 * project: the rows are the objects of a list; a null list has none.
 */
package com.sun.data.provider.impl;

import com.sun.data.provider.TableDataProvider;

import java.io.Serializable;
import java.util.List;

public class ObjectListDataProvider implements TableDataProvider, Serializable {

    private final List list;

    public ObjectListDataProvider(List list) {
        this.list = list;
    }

    public int getRowCount() {
        return list == null ? 0 : list.size();
    }

    public Object getObject(int row) {
        return list.get(row);
    }
}
