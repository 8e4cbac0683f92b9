/*
 * Stand-in for the JSF component library's property, written for this project: a naming
 * container drawn as a table row with its label, its controls and its help text.
 */
package com.sun.web.ui.component;

import java.io.IOException;

import javax.faces.component.FacesComponent;
import javax.faces.component.NamingContainer;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * Draws one table row. encodeBegin writes the label in a th cell and opens a td, the children are
 * drawn inside that cell, and encodeEnd adds any help text as a div of class help before closing
 * the cell and the row.
 */
@FacesComponent(value = "com.sun.web.ui.Property", createTag = true, tagName = "property",
    namespace = Table.NAMESPACE)
public class Property extends ElementPanel implements NamingContainer {

    public Property() {
        super("tr");
    }

    public void setLabel(String label) {
        getStateHelper().put("label", label);
    }

    public String getLabel() {
        return (String) getStateHelper().eval("label");
    }

    public void setHelpText(String helpText) {
        getStateHelper().put("helpText", helpText);
    }

    @Override
    public void encodeBegin(FacesContext context) throws IOException {
        super.encodeBegin(context);
        ResponseWriter writer = context.getResponseWriter();
        writer.startElement("th", this);
        if (getLabel() != null)
            writer.writeText(getLabel(), null);
        writer.endElement("th");
        writer.startElement("td", this);
    }

    @Override
    public void encodeEnd(FacesContext context) throws IOException {
        ResponseWriter writer = context.getResponseWriter();
        Object helpText = getStateHelper().eval("helpText");
        if (helpText != null) {
            writer.startElement("div", this);
            writer.writeAttribute("class", "help", null);
            writer.writeText(helpText, null);
            writer.endElement("div");
        }
        writer.endElement("td");
        super.encodeEnd(context);
    }
}
