/*
 * Stand-in for the JSF component library's property sheet section, written for this project: a
 * naming container that draws its Properties as the rows of a table.
 */
package com.sun.web.ui.component;

import javax.faces.component.FacesComponent;
import javax.faces.component.NamingContainer;

@FacesComponent(value = "com.sun.web.ui.PropertySheetSection", createTag = true,
    tagName = "propertySheetSection", namespace = Table.NAMESPACE)
public class PropertySheetSection extends ElementPanel implements NamingContainer {

    public PropertySheetSection() {
        super("table");
    }
}
