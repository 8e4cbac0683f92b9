/*
 * Stand-in for the JSF component library's checkbox group, written for this project: a standard
 * select-many checkbox list over the given items, whose selection is its value.
 */
package com.sun.web.ui.component;

import com.sun.web.ui.model.Option;

import javax.faces.component.FacesComponent;
import javax.faces.component.html.HtmlSelectManyCheckbox;

@FacesComponent(value = "com.sun.web.ui.CheckboxGroup", createTag = true,
    tagName = "checkboxGroup", namespace = Table.NAMESPACE)
public class CheckboxGroup extends HtmlSelectManyCheckbox {

    public void setItems(Option[] items) {
        RadioButtonGroup.setItems(this, items);
    }

    public Object getSelected() {
        return getValue();
    }
}
