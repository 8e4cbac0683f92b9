/*
 * Stand-in for the JSF component library's property sheet section, written for this project: a
 * naming container that draws its Properties as the rows of a table.
 */
package com.sun.web.ui.component;

import java.io.IOException;

import javax.faces.component.FacesComponent;
import javax.faces.component.NamingContainer;
import javax.faces.component.UIComponent;
import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

@FacesComponent(value = "com.sun.web.ui.PropertySheetSection", createTag = true,
    tagName = "propertySheetSection", namespace = Table.NAMESPACE)
public class PropertySheetSection extends UIPanel implements NamingContainer {

    @Override
    public boolean getRendersChildren() {
        return true;
    }

    @Override
    public void encodeBegin(FacesContext context) throws IOException {
        ResponseWriter writer = context.getResponseWriter();
        writer.startElement("table", this);
        writer.writeAttribute("id", getClientId(context), null);
    }

    @Override
    public void encodeChildren(FacesContext context) throws IOException {
        for (UIComponent child : getChildren()) {
            child.encodeAll(context);
        }
    }

    @Override
    public void encodeEnd(FacesContext context) throws IOException {
        context.getResponseWriter().endElement("table");
    }
}
