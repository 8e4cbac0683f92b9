/*
 * Builds a JSF table that shows host configurations, with one row group per host. The constructor
 * records the session id and looks up the session-scoped HostServerBean. getTable reads that
 * bean's host configuration list, which its getAllHostConfigs or getHostConfig fills. For each
 * entry it asks Dynamic for a row group, passing the host name, and fills the group with
 * property/value rows from getConfigGroup. Each row group is added to a table that is created when
 * the first entry is reached.
 */
package com.sun.sunvts.bui.bean;

import com.sun.deg.sunvts.data.HostConfig;
import com.sun.deg.sunvts.data.HostProperty;
import com.sun.sunvts.bui.util.table.Dynamic;
import com.sun.sunvts.bui.util.table.Group;
import com.sun.web.ui.component.StaticText;
import com.sun.web.ui.component.Table;
import com.sun.web.ui.component.TableRowGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *  This class handles dynamic rendering of host configuration
 */

public class DynamicHostConfigBean {

    /**
     * Factory for the table and row-group components that getTable assembles.
     */
    private Dynamic dynamic = null;
    private Table table = null;
    private String sessionId = null;
    private HostServerBean hostServerBean = null;
    /**
     * Suffix for row group ids. It is never reset, so with two hosts the first getTable call makes
     * rowGroup0 and rowGroup1, and the second makes rowGroup2 and rowGroup3.
     */
    private int rowGroupNumber = 0;

    protected static final Log log =
            LogFactory.getLog(DynamicHostConfigBean.class);

    public DynamicHostConfigBean() {
        // getSession(false) does not create a session, so one must already exist when this bean is
        // built.
        sessionId =
                ((HttpSession)FacesContext.getCurrentInstance().
                        getExternalContext().getSession(false)).getId();
        dynamic = new Dynamic();
        // getTable dereferences hostServerBean without a null check, so this lookup must find the
        // bean in session scope.
        getHostServerBeanInstance();
    }

    /**
     * For session Bean
     */
    public void getHostServerBeanInstance() {
        // The lookup runs at most once per instance, because a non-null reference is kept.
        if (hostServerBean != null)
            return;

        FacesContext context = FacesContext.getCurrentInstance();
        // Evaluates the session-scope expression and casts the stored value to HostServerBean.
        hostServerBean = (HostServerBean)
                context.getApplication().createValueBinding("#{sessionScope" +
                "['HostServerBean']}").getValue(context);
    } // getHostServerBeanInstance ends

    /**
     *  Gets the Jsf table instance
     *
     * @return Table Jsf table.
     */
    public Table getTable() {
        // Cleared on every call, so each render builds a fresh table. A null or empty list makes
        // the method return null.
        table = null;
        List hostConfigs = hostServerBean.getHostConfigs();
        if (hostConfigs != null) {
            ListIterator listIterator = hostConfigs.listIterator();
            while (listIterator.hasNext()) {
                log.debug("INSIDE WHILE -----");
                // The iterator only supplies the index, and the element is read with get. next()
                // at the bottom of the loop advances it; without that call the loop would never
                // end.
                int resultsSelectIndex = listIterator.nextIndex();
                HostConfig hostConfig =
                        (HostConfig)hostConfigs.get(resultsSelectIndex);
                log.debug("HOST CONFIGURATION -----" + hostConfig);
                String tableRowGrp = "rowGroup" + rowGroupNumber;
                TableRowGroup trg =
                        dynamic.getTableRowGroup(tableRowGrp, null, null,
                        hostConfig.getHostName());
                // getConfigGroup returns null only for a null entry, and then the row group gets
                // no source data.
                Group configGroup = getConfigGroup(hostConfig);
                if (configGroup != null)
                    trg.setSourceData(configGroup.getNames());
                dynamic.setTableRowGroupChildren(trg, null, null, null);
                trg.setSelectMultipleToggleButton(false);
                trg.setGroupToggleButton(true);
                // The table and its title facet are created on the first host only. Later row
                // groups are appended to the same table.
                if (table == null) {
                    log.debug("------ TABLE NULL -----");
                    table = dynamic.getTable("table1", null);
                    StaticText title = new StaticText();
                    title.setText("View Host Configuration");
                    table.getFacets().put("title", title);
                }
                table.getChildren().add(trg);
                listIterator.next();
                rowGroupNumber++;
            }
        }
        return table;
    } // getTable ends

    /**
     * To set host configuration
     *
     * @param hostConfig HostConfig data
     * @return Group Host config's group
     */
    public Group getConfigGroup(HostConfig hostConfig) {
        // Rows are added in a fixed order: seven properties always, then support information. For
        // example, a host whose support info is "x" yields 8 rows, and one with null or "" yields
        // 7.
        ArrayList configList = new ArrayList();
        if (hostConfig != null) {
            HostProperty hostName = new HostProperty();
            hostName.setProperty("Host Name");
            hostName.setValue(hostConfig.getHostName());
            configList.add(hostName);
            HostProperty ipAddress = new HostProperty();
            ipAddress.setProperty("IP Address");
            ipAddress.setValue(hostConfig.getIPAddress());
            configList.add(ipAddress);
            HostProperty platform = new HostProperty();
            platform.setProperty("Platform");
            platform.setValue(hostConfig.getHardwarePlatform());
            configList.add(platform);
            HostProperty os = new HostProperty();
            os.setProperty("Operating System");
            os.setValue(hostConfig.getOS());
            configList.add(os);
            HostProperty cpu = new HostProperty();
            cpu.setProperty("Number of CPUs");
            cpu.setValue(hostConfig.getNumProcessors());
            configList.add(cpu);
            HostProperty machineType = new HostProperty();
            machineType.setProperty("Machine Type");
            machineType.setValue(hostConfig.getMachineType());
            configList.add(machineType);
            HostProperty architecture = new HostProperty();
            architecture.setProperty("Architecture");
            architecture.setValue(hostConfig.getArchitecture());
            configList.add(architecture);
            String supportInfo = hostConfig.getSupportInfo();
            // Both null and the empty string skip the support row.
            if (supportInfo != null && !"".equals(supportInfo)) {
                HostProperty supportInformation = new HostProperty();
                supportInformation.setProperty("Support Information");
                supportInformation.setValue(supportInfo);
                configList.add(supportInformation);
            } // if ends
            Group group = new Group(configList);
            return group;
        } // if ends
        // Returned only for a null hostConfig.
        return null;
    } // getConfigGroup ends

    /**
     *  Sets the Jsf table instance
     *
     * @param table Jsf table.
     */
    public void setTable(Table table) {
        // The next getTable call discards whatever is set here, because it rebuilds the table.
        this.table = table;
    } // setTable ends
} // DynamicHostConfigBean
