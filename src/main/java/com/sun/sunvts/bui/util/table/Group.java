package com.sun.sunvts.bui.util.table;

import com.sun.data.provider.TableDataProvider;
import com.sun.data.provider.impl.ObjectArrayDataProvider;
import com.sun.data.provider.impl.ObjectListDataProvider;
import com.sun.web.ui.component.Checkbox;
import com.sun.web.ui.component.TableRowGroup;

import java.util.List;

/**
 * Encapsulates table functionality such as graphics objects, TableDataProviders
 * and actions.
 * 
 */
public class Group {

    /**
     * TableRowGroup required for Table Component table Rendering.
     */
    private TableRowGroup tableRowGroup = null;

    /**
     * TableDataProvider required for TableRowGroup containment.
     */
    private TableDataProvider provider = null;

    /**
     * Checkbox for select events required for selectedValue containment.
     */
    private Checkbox checkbox = null;

    /**
     * Preferences for table display.
     */
    private Preferences prefs = null;

    /**
     * Actions that provide table service functionality.
     */
    private Actions actions = null;

    /**
     * Filters for table data.
     */
    private Filter filter = null;

    /**
     * Table row selection.
     */
    private Select select = null;

    /**
     * No arg constructor.
     */
    public Group() {
	super();
	// The helpers receive a back-reference to this group. provider, tableRowGroup and checkbox
	// stay null until they are set.
	this.actions = new Actions(this);
	this.filter = new Filter(this);
	this.select = new Select(this);
	this.prefs = new Preferences();
    }

    /**
     * Constructor used with TableDataProvider.
     * 
     * @param data
     *            Object array.
     */
    public Group(Object[] data) {
	// Runs the no-arg constructor first, so the helpers and preferences exist before the provider
	// is attached.
	this();

	this.provider = new ObjectArrayDataProvider(data);
    }

    /**
     * Constructor used with TableDataProvider.
     * 
     * @param data
     *            List.
     */
    public Group(List data) {
	this();
	this.provider = new ObjectListDataProvider(data);
    }

    public void setTableData(List data) {
	// Only the provider is replaced; the helpers, tableRowGroup and checkbox are kept.
	this.provider = new ObjectListDataProvider(data);
    }

    // getter setters

    public TableDataProvider getNames() {
	// Returns null for a group built with the no-arg constructor until setTableData is called.
	return this.provider;
    }

    public Actions getActions() {
	return this.actions;
    }

    public Filter getFilter() {
	return this.filter;
    }

    public Preferences getPreferences() {
	return this.prefs;
    }

    public Select getSelect() {
	return this.select;
    }

    /**
     * Accessor for tableRowGroup.
     * 
     * @return tableRowGroup
     */
    public TableRowGroup getTableRowGroup() {
	return this.tableRowGroup;
    }

    /**
     * Mutator for tableRowGroup.
     * 
     * @param pTrg
     *            The tableRowGroup to set.
     */
    public void setTableRowGroup(TableRowGroup pTrg) {
	this.tableRowGroup = pTrg;
    }

    /**
     * Accessor for checkbox.
     * 
     * @return Checkbox.
     */
    public Checkbox getCheckbox() {
	return this.checkbox;
    }

    /**
     * Mutator for checkbox.
     * 
     * @param pCheckbox
     *            The checkbox to set.
     */
    public void setCheckbox(Checkbox pCheckbox) {
	this.checkbox = pCheckbox;
    }

}
