/*
 * Stand-in for the JSF component library's table, written for this project: a titled block
 * holding TableRowGroups. The select and deselect buttons of the library are not drawn.
 */
package com.sun.web.ui.component;

import java.io.IOException;

import javax.faces.component.FacesComponent;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

@FacesComponent(value = "com.sun.web.ui.Table", createTag = true, tagName = "table",
    namespace = Table.NAMESPACE)
public class Table extends ElementPanel {

    /** Namespace of the tags of these stand-in components. */
    public static final String NAMESPACE = "http://www.sun.com/web/ui";

    public Table() {
        super("div");
    }

    public void setTitle(String title) {
        getStateHelper().put("title", title);
    }

    public String getTitle() {
        return (String) getStateHelper().eval("title");
    }

    public void setSelectMultipleButton(boolean shown) {
        getStateHelper().put("selectMultipleButton", shown);
    }

    public void setDeselectMultipleButton(boolean shown) {
        getStateHelper().put("deselectMultipleButton", shown);
    }

    @Override
    public void encodeBegin(FacesContext context) throws IOException {
        super.encodeBegin(context);
        ResponseWriter writer = context.getResponseWriter();
        UIComponent title = getFacet("title");
        if (title != null || getTitle() != null) {
            writer.startElement("h3", this);
            if (title != null)
                title.encodeAll(context);
            else
                writer.writeText(getTitle(), null);
            writer.endElement("h3");
        }
    }
}
