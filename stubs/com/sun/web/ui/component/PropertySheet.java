/*
 * Stand-in for the JSF component library's property sheet, written for this project: a naming
 * container that draws its PropertySheetSections one after another.
 */
package com.sun.web.ui.component;

import javax.faces.component.FacesComponent;
import javax.faces.component.NamingContainer;

@FacesComponent(value = "com.sun.web.ui.PropertySheet", createTag = true,
    tagName = "propertySheet", namespace = Table.NAMESPACE)
public class PropertySheet extends ElementPanel implements NamingContainer {

    public PropertySheet() {
        super("div");
    }
}
