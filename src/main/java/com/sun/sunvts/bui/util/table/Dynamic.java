package com.sun.sunvts.bui.util.table;

import com.sun.web.ui.component.Checkbox;
import com.sun.web.ui.component.StaticText;
import com.sun.web.ui.component.Table;
import com.sun.web.ui.component.TableColumn;
import com.sun.web.ui.component.TableRowGroup;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

/**
 * This class contains methods that dynamically create components used by Tables
 * and TableRowGroups and sets its values via ValueBinding or methods.
 * 
 */
public class Dynamic {

    /**
     * Set automatically based on Checkbox instantiation.
     */
    public final static String CHECKBOX_ID = "select";

    /**
     * Creates a table without multiple select/deselect buttons.
     */
    public Table getTable(String id, String title) {
	Table table = new Table();
	table.setId(id);
	table.setDeselectMultipleButton(false);
	table.setSelectMultipleButton(false);
	table.setTitle(title);

	return table;
    }

    /**
     * Creates a TableRowGroup with its header shown above the column headers.
     */
    public TableRowGroup getTableRowGroup(String id, String dataProvider,
	    String sourceBinding, String headerText) {
	TableRowGroup trg = new TableRowGroup();
	trg.setId(id);
	// Column expressions such as #{name.value.property} depend on this variable name; renaming it
	// breaks every binding below.
	trg.setSourceVar("name");
	trg.setHeaderText(headerText);
	trg.setAboveColumnHeader(true);
	// A null sourceBinding sets no source data binding, as for the sort binding of a column.
	setValueBinding(trg, "sourceData", sourceBinding);
	return trg;
    }

    /**
     * Creates a TableColumn with the given sort binding.
     */
    public TableColumn getTableColumn(String id, String sortBinding,
	    String alignKey, String headerText, String selectId) {
	TableColumn col = new TableColumn();
	col.setId(id);
	col.setSelectId(selectId);
	col.setHeaderText(headerText);
	col.setAlignKey(alignKey);

	// A null sortBinding sets no sort binding, since setValueBinding skips null expressions.
	setValueBinding(col, "sort", sortBinding);

	return col;
    }

    /**
     * Creates a row selection checkbox.
     */
    public Checkbox getCheckbox(String id, String value, String selValBinding) {
	Checkbox cb = new Checkbox();
	cb.setId(id);
	// setTimeout 0 defers the call until after the click has changed the checkbox state. The
	// script names the form "form1" and the table "table", so those ids must match the page.
	cb.setOnClick("setTimeout('table_setSelectedRows(\\'form1:table\\')', 0)");

	setValueBinding(cb, "selected", value);
	setValueBinding(cb, "selectedValue", selValBinding);

	return cb;
    }

    /**
     * Creates a StaticText bound to the given expression.
     */
    public StaticText getText(String value) {
	StaticText text = new StaticText();

	setValueBinding(text, "text", value);
	return text;

    }

    /**
     * Adds the host property and host value columns to the TableRowGroup.
     */
    public void setTableRowGroupChildren(TableRowGroup trg,
	    String dynamicId, String methodBinding, String dataProvider) {

	TableColumn col2 = null;
	TableColumn col3 = null;

	StaticText textProperty = null;
	StaticText textValue = null;

	// properties and values
	col2 = getTableColumn("col2", "#{name.value.property}",
		"property", "Host Property", null);
	// Each column sorts on the same expression its text displays, so the sort order matches what
	// is shown.
	col3 = getTableColumn("col3", "#{name.value.value}",
		"value", "Host Value", null);

	// Create Items in each Column
	textProperty = getText("#{name.value.property}");
	textValue = getText("#{name.value.value}");

	// Add Items to Columns
	col2.getChildren().add(textProperty);
	col3.getChildren().add(textValue);

	// Add Columns to TableRowGroup
	trg.getChildren().add(col2);
	trg.getChildren().add(col3);

    }

    /**
     * Sets a value binding upon the specified component.
     * 
     * @param component
     *            to set value binding upon
     * @param propertyName
     *            to set
     * @param expressionString
     *            expression
     */
    protected void setValueBinding(UIComponent component, String propertyName,
	    String expressionString) {

	// Null means leave the property unbound, which lets callers pass optional bindings as null.
	if (expressionString == null) {
	    return;
	}
	// Needs a current FacesContext, so this only works while a JSF request is being processed.
	ValueBinding vb = FacesContext.getCurrentInstance().getApplication()
		.createValueBinding(expressionString);
	component.setValueBinding(propertyName, vb);
    }

}
