/*
 * Stand-in for the table data-provider library's ObjectArrayDataProvider, written for this
 * project: the rows are the objects of an array; a null array has none.
 */
package com.sun.data.provider.impl;

import com.sun.data.provider.TableDataProvider;

import java.io.Serializable;

public class ObjectArrayDataProvider implements TableDataProvider, Serializable {

    private final Object[] array;

    public ObjectArrayDataProvider(Object[] array) {
        this.array = array;
    }

    public int getRowCount() {
        return array == null ? 0 : array.length;
    }

    public Object getObject(int row) {
        return array[row];
    }
}
