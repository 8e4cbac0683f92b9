/*
 * Stand-in for the JSF component library's checkbox, written for this project. A checkbox with
 * a "name" attribute is one of a group of that name, such as the row selection boxes: it submits
 * its "selectedValue", and getSelected(name) reads what the group submitted. Without a name it is
 * a single on/off box whose value is a Boolean.
 */
package com.sun.web.ui.component;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.faces.component.FacesComponent;
import javax.faces.component.UISelectBoolean;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

@FacesComponent(value = "com.sun.web.ui.Checkbox", createTag = true, tagName = "checkbox",
    namespace = Table.NAMESPACE)
public class Checkbox extends UISelectBoolean {

    public Checkbox() {
        setRendererType(null);
    }

    /**
     * The values submitted by the checked boxes of the given name in the current request, or null
     * when none is checked.
     */
    public static ArrayList getSelected(String name) {
        String[] values = FacesContext.getCurrentInstance().getExternalContext()
            .getRequestParameterValuesMap().get(name);
        return values == null ? null : new ArrayList(Arrays.asList(values));
    }

    public Object getSelected() {
        return getValue();
    }

    public void setOnClick(String script) {
        getStateHelper().put("onclick", script);
    }

    @Override
    public void decode(FacesContext context) {
        if (getAttributes().get("name") == null) {
            setSubmittedValue(context.getExternalContext().getRequestParameterMap()
                .containsKey(getClientId(context)));
        }
    }

    @Override
    public void encodeEnd(FacesContext context) throws IOException {
        Object name = getAttributes().get("name");
        Object selectedValue = getAttributes().get("selectedValue");
        ResponseWriter writer = context.getResponseWriter();
        writer.startElement("input", this);
        writer.writeAttribute("type", "checkbox", null);
        writer.writeAttribute("id", getClientId(context), null);
        writer.writeAttribute("name", name != null ? name : getClientId(context), null);
        writer.writeAttribute("value", selectedValue != null ? selectedValue : "true", null);
        if (getStateHelper().eval("onclick") != null)
            writer.writeAttribute("onclick", getStateHelper().eval("onclick"), null);
        if (isSelected())
            writer.writeAttribute("checked", "checked", null);
        writer.endElement("input");
    }
}
