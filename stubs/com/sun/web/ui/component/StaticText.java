/*
 * Stand-in for the JSF component library's static text, written for this project: a standard
 * output text whose "text" is its value.
 */
package com.sun.web.ui.component;

import javax.el.ValueExpression;
import javax.faces.component.FacesComponent;
import javax.faces.component.html.HtmlOutputText;

@FacesComponent(value = "com.sun.web.ui.StaticText", createTag = true, tagName = "staticText",
    namespace = Table.NAMESPACE)
public class StaticText extends HtmlOutputText {

    public void setText(Object text) {
        setValue(text);
    }

    @Override
    public void setValueExpression(String name, ValueExpression binding) {
        super.setValueExpression("text".equals(name) ? "value" : name, binding);
    }
}
