/*
 * Stand-in for the JSF component library's single radio button, written for this project. The
 * radio buttons that share a name form one choice; a button is selected when the value submitted
 * under that name is its selectedValue, and then getSelected() returns that value.
 */
package com.sun.web.ui.component;

import java.io.IOException;

import javax.faces.component.FacesComponent;
import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * Keeps the name, selectedValue, selected, label and onclick in the state helper. On decode,
 * selected becomes selectedValue only when the request parameter under the name equals its string
 * form, and null otherwise. A non-null selected renders the input checked, and a label element
 * follows that points at the input's id.
 */
@FacesComponent(value = "com.sun.web.ui.RadioButton", createTag = true, tagName = "radioButton",
    namespace = Table.NAMESPACE)
public class RadioButton extends UIComponentBase {

    @Override
    public String getFamily() {
        return "com.sun.web.ui.RadioButton";
    }

    public void setName(String name) {
        getStateHelper().put("name", name);
    }

    public String getName() {
        return (String) getStateHelper().eval("name");
    }

    public void setOnClick(String script) {
        getStateHelper().put("onclick", script);
    }

    public void setSelectedValue(Object selectedValue) {
        getStateHelper().put("selectedValue", selectedValue);
    }

    public Object getSelectedValue() {
        return getStateHelper().eval("selectedValue");
    }

    public void setSelected(Object selected) {
        getStateHelper().put("selected", selected);
    }

    public Object getSelected() {
        return getStateHelper().eval("selected");
    }

    public void setLabel(String label) {
        getStateHelper().put("label", label);
    }

    public String getLabel() {
        return (String) getStateHelper().eval("label");
    }

    @Override
    public void decode(FacesContext context) {
        Object submitted = context.getExternalContext().getRequestParameterMap().get(getName());
        setSelected(submitted != null && submitted.equals(String.valueOf(getSelectedValue()))
            ? getSelectedValue() : null);
    }

    @Override
    public void encodeEnd(FacesContext context) throws IOException {
        ResponseWriter writer = context.getResponseWriter();
        String clientId = getClientId(context);
        writer.startElement("input", this);
        writer.writeAttribute("type", "radio", null);
        writer.writeAttribute("id", clientId, null);
        writer.writeAttribute("name", getName(), null);
        writer.writeAttribute("value", getSelectedValue(), null);
        if (getStateHelper().eval("onclick") != null)
            writer.writeAttribute("onclick", getStateHelper().eval("onclick"), null);
        if (getSelected() != null)
            writer.writeAttribute("checked", "checked", null);
        writer.endElement("input");
        writer.startElement("label", this);
        writer.writeAttribute("for", clientId, null);
        if (getLabel() != null)
            writer.writeText(getLabel(), null);
        writer.endElement("label");
    }
}
