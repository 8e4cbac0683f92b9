/*
 * Part of the stand-ins for the JSF component library, written for this project: a panel drawn
 * as one HTML element, with the component's client id, around its children.
 */
package com.sun.web.ui.component;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

abstract class ElementPanel extends UIPanel {

    private final String element;

    ElementPanel(String element) {
        this.element = element;
    }

    @Override
    public boolean getRendersChildren() {
        return true;
    }

    @Override
    public void encodeBegin(FacesContext context) throws IOException {
        ResponseWriter writer = context.getResponseWriter();
        writer.startElement(element, this);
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
        context.getResponseWriter().endElement(element);
    }
}
