package com.sun.sunvts.bui.bean;

import com.iplanet.sso.SSOException;
import com.iplanet.sso.SSOToken;
import com.iplanet.sso.SSOTokenManager;
import com.sun.deg.sunvts.data.HostConfig;
import com.sun.deg.sunvts.data.HostServer;
import com.sun.deg.sunvts.ms.Server;
import com.sun.deg.sunvts.ms.ServerAdapter;
import com.sun.sunvts.bui.util.table.Group;
import com.sun.web.common.ConsoleUtil;
import com.sun.web.ui.component.Checkbox;
import com.sun.web.ui.component.TableRowGroup;

import java.security.Principal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Lists the registered Hosts.
 */

public class HostServerBean {
    protected static final Log log = LogFactory.getLog(HostServerBean.class);
    /**
     * This flag is static, so the servlet init parameters are passed to Server only by the first
     * instance built in this class loader. Later sessions skip the call.
     */
    private static boolean serverPropertiesSet = false;
    private ServerAdapter serverAdapter = new ServerAdapter();
    private String sessionId = null;
    private Group group = null;
    private Group configGroup = null;
    private ArrayList hostServers = null;
    private List hostConfigs;
    private HostConfig hostConfig = null;
    private String message = null;
    /** Summary which will list the name of the error message */
    private String summary = null;
    /** Type of the message to be displayed */
    private String alertType = null;
    private boolean hostPresent = false;
    private String hostName = "";
    private Object sessionTimeoutCounterObj = null;
    private int sessionTimeoutCounter;
    private ConsoleUtil cl = null;
    private HttpServletRequest httpRequest = null;
    /**
     * Each automatic refresh takes this much off the counter. With a configured timeout of 600,
     * thirty refreshes bring it to 0 and the thirty-first logs the user out.
     */
    private final int pageRefreshInterval = 20;
    private TableRowGroup tableRowGroup = null;

    public HostServerBean() {
        ExternalContext extContext =
                FacesContext.getCurrentInstance().getExternalContext();
        Map ctx = extContext.getInitParameterMap();
        if (!serverPropertiesSet) {
            Server.setServerProperties(ctx);
            serverPropertiesSet = true;
        }
        // The init parameter must be present and hold an integer string. A missing key throws
        // NullPointerException and a bad value throws NumberFormatException, failing construction.
        // The raw object is kept so resetSessionTimeoutCounter can parse it again.
        sessionTimeoutCounterObj =
				ctx.get("com.sun.sunvts.bui.bean.BUI_SESSION_TIMEOUT");

		//Poulating Session Timeout Counter:
	 	sessionTimeoutCounter = Integer.parseInt(sessionTimeoutCounterObj.toString());
		System.out.println("Inside HostSeverBean constructor_Initial value of "
							+ "sessionTimeoutCOunter: "	+ sessionTimeoutCounter);
        // The session must already exist, because getSession(false) does not create one.
        sessionId = ((HttpSession)extContext.getSession(false)).getId();
        String userName = null;
        try {
            userName = getSessionUserName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // String.valueOf turns a missing user name into the text "null" rather than passing
            // null.
            serverAdapter.setUser(sessionId, String.valueOf(userName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        showHosts();
    } // Constructor ends

    /**
     * Gets principal name of the user logged-in to BUI
     */
    private String getSessionUserName()
			throws SSOException{
		String userName = null;	
		httpRequest =
			(HttpServletRequest)FacesContext.getCurrentInstance()
			.getExternalContext().getRequest();
		SSOToken token = 
			SSOTokenManager.getInstance().createSSOToken(httpRequest);
		// Only the first principal of the subject is used. With no principal, the name stays null.
		Iterator i = token.getSubject().getPrincipals().iterator();
		if (i.hasNext())
			userName =  ((Principal)(i.next())).getName();
		return userName;
    } // getSessionUserName
    
    /**
     * To set a group value
     * 
     *@return  Server Agents grouped
     */
    public Group getGroup() {
        // The group is built once, and later host lists reach it through setHostServers calling
        // setTableData. While no hosts have been listed it returns null and tries again on the
        // next call.
        if (group == null) {
            if (hostServers == null)
                return null;
            group = new Group(hostServers);
        }
        return group;
    }

	/**
	 * The row group is created once and refreshed from group on every call. Sorting is cleared
	 * when there is at most one host.
	 */
	public TableRowGroup getTableRowGroup(){
		if( tableRowGroup == null){
			tableRowGroup = new TableRowGroup();
			tableRowGroup.setSourceVar("host");
		}
		if( getGroup() != null ){
			tableRowGroup.setSourceData( group.getNames() );
			tableRowGroup.setSelected(group.getSelect().getSelectedState());
			tableRowGroup.setRows(group.getPreferences().getRows());
			if((hostServers == null) || (hostServers.size() == 1))
				tableRowGroup.clearSort();
		 }
		return tableRowGroup;
	} // getTableRowGroup ends


	public void setTableRowGroup(TableRowGroup trg) {
		tableRowGroup = trg;
	} // setTableRowGroup ends


    /**
     *  Sets the alert.
     * @param summary name the of the error message.
     * @param alertType type of the message to be displayed
     * @param message message
     */
    public void setAlert(String summary, String alertType, String message) {
        setSummary(summary);
        setMessage(message);
        setAlertType(alertType);
    }//setAlert

    /**
     * Handles remove host request
     *
     * @return String showHostServers
     */
    public String removeHost() {
        //Reseting Session Counter:
        resetSessionTimeoutCounter();
        setAlert(null, null, null);
        log.debug("Remove Host Exec...");
        // This needs group to exist, which only happens after getGroup has been read while a
        // non-empty host list was present.
        group.getCheckbox();
        ArrayList results = Checkbox.getSelected("selectGroup");
        HostServer hostServer = null;
        if (results != null) {
            ListIterator listIterator = results.listIterator();
            while (listIterator.hasNext()) {
                // Selected checkbox values are row indexes into hostServers as last rendered. The
                // list must not have been replaced between rendering and submit.
                int rowNumber = Integer.parseInt(listIterator.next().toString());
                hostServer = (HostServer)hostServers.get(rowNumber);
                try {
                    serverAdapter.logoutAgent(sessionId,
                                              hostServer.getHostName());
                    log.debug("Successfully logged out from " +
                                  hostServer.getHostName() + "!");
                    // The alert is overwritten for each host, so with several hosts selected only
                    // the last outcome stays visible.
                    setAlert("Logged out.", "information",
                             "Successfully logged out from the host " +
                                 hostServer.getHostName() + ".");
                } catch (Exception ex) {
                    ex.printStackTrace();
                    log.error("Logout Error." + ex);
                    setAlert("Logout Error.", "error",
                             "Unable to Logout: " + ex.getMessage());
                }
            }
        } else { //Nothing is selected
            setAlert("Select a Host.", "error",
                     "None of the hosts are selected to remove." +
                         " Please select a host to remove.");
            log.error(message);
        }
        if(group != null)
            group.getSelect().clear();
        listAgents();
        return "showHostServers";
    }//remove host ends

    /**
     *  Gets the list of Hosts.
     *
     */
    private void listAgents() {
        try {
            System.out.println("Calling the ListAgents.....");
            log.debug("Calling the ListAgents.....");
            List list = serverAdapter.getCurrentAgents(sessionId);
            // An empty result is stored as null, which empties the table and makes isHostPresent
            // report no hosts. A null result throws here and ends in the generic alert below.
            if (list.size() != 0) {
                log.debug("The No of Agents Currently available:" + list.size());
                setHostServers((ArrayList)list);
            } else {
                // clear the table
                setHostServers(null);
            }
        } catch (Exception e) {
            // This is matched by substring on the message text, so a change in that wording falls
            // through to the generic alert.
            if (e.getMessage() != null && e.getMessage().contains("Communication between vtskJB & " +
                "vtsk failed. vtsk is not responding."))
                setAlert("Vtsk is Not Responding", "error", e.toString());
            else {
                log.error("Exception occured when trying " +
                    "to get the list of Agents");
                setAlert("Unable to get the list of Agents.", "error",
                    "Unable to get the list of Agents: " + e.getMessage());
            } // if ends
            e.printStackTrace();
        } // try ends
    } //listAgents ends

    /**
     * Gets all the details of a host.
     *
     * @return String the page to be loaded
     */
    public String getAllHostConfigs() {

        setAlert(null, null, null);
        try {
            // The list is replaced on each call, as in getHostConfig. A null hostServers lands in
            // the catch and returns to the host list.
            hostConfigs = new ArrayList();
            Iterator iterator = hostServers.iterator();
            while (iterator.hasNext()) {
                HostServer s = (HostServer)iterator.next();
                hostConfig = serverAdapter.getHostConfig(sessionId,
                                                       s.getHostName());
                getHostConfigs().add(hostConfig);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            log.error("Exception Occured when " +
                          "trying to get the host configurations." + ex);
            setAlert("Unable to get the list of host configurations.", "error",
                     "Unable to get the list of host configurations: " +
                         ex.getMessage());
            log.error(getMessage());
            return "ShowAllAgents";

        }
        // clearing previously selected elements
        if (group != null)
            group.getSelect().clear();
        return "viewHostConfig";
    }

    /**
     *  Gets the configuration of selected Host.
     *
     * @return String the page to be loaded
     */
    public String getHostConfig() {
        setAlert(null, null, null);
        group.getCheckbox();
        ArrayList results = Checkbox.getSelected("selectGroup");
        HostServer s = null;

        if (results != null) {
            ListIterator listIterator = results.listIterator();
		        // The list is replaced on each call. When one host fails, the method returns at
		        // once and keeps the configs fetched so far.
		        hostConfigs = new ArrayList();
            while (listIterator.hasNext()) {
                hostConfig = new HostConfig();
                int rowNumber =
                    Integer.parseInt(listIterator.next().toString());
                s = (HostServer)hostServers.get(rowNumber);
                hostName = s.getHostName();
                try {
                    hostConfig = serverAdapter.getHostConfig(sessionId,
                                                             hostName);
					log.debug("HOST CONFIGURATION----------" + hostConfig);
					hostConfigs.add(hostConfig);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    log.error("Exception occured when trying to get " +
                        "the host configuration." + ex);
                    setAlert("Unable to get the host configuration.", "error",
                             "Unable to get the host configuration: " +
                                 ex.getMessage());
                    log.error(getMessage());
                    return "ShowAllAgents";
                }  //Catch Ends
            } // while ends
            return "viewHostConfig";
        } else {
            // When nothing is selected, the method returns to the host list without setting an
            // alert.
            return "ShowAllAgents";
        }//if ends
    } // getHostConfig ends

    /**
     *  Refresh the page to display all the Hosts.
     *
     * @return String the page to be loaded
     */
    public String showHosts() {
        //Reseting Session Counter:
        resetSessionTimeoutCounter();
        setAlert(null, null, null);
        listAgents();
        return "showHostServers";
    }

    /**
     *  Refresh the page to display all the Hosts.
     *
     * @return String the page to be loaded
     */
    public String showHostsRefresh() {
        if(sessionLogout()) {
            // Once logout has been triggered, this returns an empty outcome and skips the host
            // refresh.
            return "";
        }
        setAlert(null, null, null);
        listAgents();
        return "showHostServers";
    }

    /**
    Reset the counter to the Max session timeout value to avoid premature logout
      of BUI
    */
    public void resetSessionTimeoutCounter() {
     	//Populating Session Timeout Counter:
		sessionTimeoutCounter = Integer.parseInt(sessionTimeoutCounterObj.toString());
        System.out.println("Reset timeout counter" + sessionTimeoutCounter);
    } //resetSesTimoutCounter ends

    /**
     Handles Session logout activities
    */
    public boolean sessionLogout() {
        // Only showHostsRefresh counts down. User actions such as showHosts and removeHost restore
        // the full value, so only an idle page reaches logout.
        if(sessionTimeoutCounter < pageRefreshInterval) {
            if(cl == null)
                cl = new ConsoleUtil();
            cl.logoutClicked();
            return true;
        } else {
            sessionTimeoutCounter -= pageRefreshInterval;
            System.out.println("Decremented timeout counter" + sessionTimeoutCounter);
            return false;
        }
    }//sessionLogout ends

    /**
     *  Gives the Hosts already registered with VTSK.
     *
     * @return ArrayList  The hosts registered with VTSK.
     */
    public ArrayList getHostServers() {
        return hostServers;
    }

    /**
     * Sets the list of hosts to the JSP to be displayed.
     *
     *@param hostServers list of hosts.
     */
    public void setHostServers(ArrayList hostServers) {
        this.hostServers = hostServers;
        if (group != null)
            group.setTableData(hostServers);
    }

    /**
     * Sets the host name.
     *
     * @param hostName name of the host.
     */
    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    /**
     * Gets the host name.
     *
     * @return hostName name of the host.
     */
    public String getHostName() {
        return hostName;
    }


    /**
     * Gets the message of the Alert Component to be displayed.
     *
     * @return String  message
     */
    public String getMessage() {
        return message;
    }

    /**
     * Sets the message of the Alert Component to be displayed.
     *
     * @param message  message to be dispalyed in the Alert Component
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Gets the alertType of the message
     *
     * @return String  Type of message
     */
    public String getAlertType() {
        return alertType;
    }

    /**
     * Sets the alertType of the message
     *
     * @param alertType  Type of message
     */
    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    /**
     * Gets the summary of the Alert Component
     *
     * @return String the summary of the message to be displayed
     */
    public String getSummary() {
        return summary;
    }

    /**
     * Sets the summary of the Alert Component
     *
     * @param summary  the summary of the message to be displayed
     */
    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Check whether any host is present or not
     *
     * @return boolean  Set true if there is no host present
     */
    public boolean isHostPresent() {
        if (hostServers != null) {
            // A null host list is the only sign that there are no hosts, since listAgents stores
            // null for an empty result.
            hostPresent = false;
        } else {
            hostPresent = true;
        }
        return hostPresent;
    }

    /**
     * Gets configuration of hosts
     *
     * @return List The list of configuration of hosts
     */
	public List getHostConfigs() {
        return hostConfigs;
	}

    /**
     * Set configuration of hosts
     *
     * @param hostConfigs  The list of configuration of hosts
     */
    public void setHostConfigs(ArrayList hostConfigs) {
        this.hostConfigs = hostConfigs;
    }

} // HostServerBean.java
