/*
 * Stand-in for the JSF component library's table column, written for this project: a standard
 * column whose header text becomes its header facet.
 */
package com.sun.web.ui.component;

import javax.faces.component.FacesComponent;
import javax.faces.component.UIColumn;
import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlOutputText;

@FacesComponent(value = "com.sun.web.ui.TableColumn", createTag = true,
    tagName = "tableColumn", namespace = Table.NAMESPACE)
public class TableColumn extends UIColumn {

    public void setHeaderText(String headerText) {
        setHeader(this, headerText);
    }

    /**
     * Gives a column or a row group a header facet that shows the text.
     */
    static void setHeader(UIComponent component, String headerText) {
        HtmlOutputText text = new HtmlOutputText();
        text.setValue(headerText);
        component.getFacets().put("header", text);
    }

    public void setSelectId(String selectId) {
        getStateHelper().put("selectId", selectId);
    }

    public void setAlignKey(String alignKey) {
        getStateHelper().put("alignKey", alignKey);
    }
}
