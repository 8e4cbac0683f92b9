/*
 * Stand-in for the JSF component library's table row group, written for this project: a
 * standard data table over a TableDataProvider. Each row is exposed under the source variable
 * as a Row, whose value is the row object and whose index is its position. Rows are not sorted,
 * and the selection handed in is kept but not drawn.
 */
package com.sun.web.ui.component;

import com.sun.data.provider.TableDataProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.faces.component.FacesComponent;
import javax.faces.component.html.HtmlDataTable;

@FacesComponent(value = "com.sun.web.ui.TableRowGroup", createTag = true,
    tagName = "tableRowGroup", namespace = Table.NAMESPACE)
public class TableRowGroup extends HtmlDataTable {

    /** One row as the columns see it. */
    public static class Row implements Serializable {
        private final int index;
        private final Object value;

        Row(int index, Object value) {
            this.index = index;
            this.value = value;
        }

        public int getIndex() {
            return index;
        }

        public Object getValue() {
            return value;
        }
    }

    public void setSourceVar(String sourceVar) {
        setVar(sourceVar);
    }

    public void setSourceData(TableDataProvider provider) {
        List rows = new ArrayList();
        for (int i = 0; provider != null && i < provider.getRowCount(); i++) {
            rows.add(new Row(i, provider.getObject(i)));
        }
        setValue(rows);
    }

    public void setHeaderText(String headerText) {
        TableColumn.setHeader(this, headerText);
    }

    public void setAboveColumnHeader(boolean above) {
        getStateHelper().put("aboveColumnHeader", above);
    }

    public void setSelected(Object selected) {
        getStateHelper().put("selected", selected);
    }

    public void setSelectMultipleToggleButton(boolean shown) {
        getStateHelper().put("selectMultipleToggleButton", shown);
    }

    public void setGroupToggleButton(boolean shown) {
        getStateHelper().put("groupToggleButton", shown);
    }

    /**
     * Rows keep the order of the data, so there is no sort to clear.
     */
    public void clearSort() {
    }
}
