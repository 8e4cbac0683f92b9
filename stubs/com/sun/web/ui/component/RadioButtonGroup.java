/*
 * Stand-in for the JSF component library's radio button group, written for this project: a
 * standard select-one radio list over the given items.
 */
package com.sun.web.ui.component;

import com.sun.web.ui.model.Option;

import javax.faces.component.FacesComponent;
import javax.faces.component.UIComponent;
import javax.faces.component.UISelectItems;
import javax.faces.component.html.HtmlSelectOneRadio;

@FacesComponent(value = "com.sun.web.ui.RadioButtonGroup", createTag = true,
    tagName = "radioButtonGroup", namespace = Table.NAMESPACE)
public class RadioButtonGroup extends HtmlSelectOneRadio {

    public void setItems(Option[] items) {
        setItems(this, items);
    }

    /**
     * Makes the items the only choices of a radio or checkbox group.
     */
    static void setItems(UIComponent group, Option[] items) {
        UISelectItems selectItems = new UISelectItems();
        selectItems.setValue(items);
        group.getChildren().clear();
        group.getChildren().add(selectItems);
    }
}
