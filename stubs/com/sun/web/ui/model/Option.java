/*
 * Stand-in for the JSF component library's list option model, written for this project: an
 * option is a standard SelectItem.
 */
package com.sun.web.ui.model;

import javax.faces.model.SelectItem;

public class Option extends SelectItem {

    public Option(Object value) {
        super(value);
    }

    public Option(Object value, String label) {
        super(value, label);
    }
}
