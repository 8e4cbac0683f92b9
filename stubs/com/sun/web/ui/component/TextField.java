/*
 * Stand-in for the JSF component library's text field, written for this project: a standard
 * input text whose "text" is its value.
 */
package com.sun.web.ui.component;

import javax.faces.component.FacesComponent;
import javax.faces.component.html.HtmlInputText;

@FacesComponent(value = "com.sun.web.ui.TextField", createTag = true, tagName = "textField",
    namespace = Table.NAMESPACE)
public class TextField extends HtmlInputText {

    public void setText(Object text) {
        setValue(text);
    }

    public Object getText() {
        return getValue();
    }

    public void setColumns(int columns) {
        setSize(columns);
    }

    public void setMaxLength(int maxLength) {
        setMaxlength(maxLength);
    }

    public void setOnClick(String script) {
        setOnclick(script);
    }
}
