/*
 * Backs the logical-test page for one host in a JSF session: it fetches the host's test list,
 * mode, status, elapsed time and support info through ServerAdapter, and exposes them to the page
 * through a lazily built Group and a per-host TableRowGroup. Action methods (start, stop, enable,
 * disable, reset, reprobe, set mode, reset session) call the server and then reload through
 * showLogicalTests, which clears alerts, so each success or error alert is set after the reload.
 * The page refresh interval and a countdown taken from an init parameter decide when a refresh
 * logs the user out. A stopping flag carries a stop request across later refreshes until the host
 * leaves the stopping state.
 */
package com.sun.sunvts.bui.bean;

import com.sun.deg.sunvts.data.LTPageData;
import com.sun.deg.sunvts.data.LogicalTest;
import com.sun.deg.sunvts.ms.ServerAdapter;
import com.sun.sunvts.bui.util.table.Group;
import com.sun.web.common.ConsoleUtil;
import com.sun.web.ui.component.Checkbox;
import com.sun.web.ui.component.TableRowGroup;
import com.sun.web.ui.model.Option;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.ListIterator;
import java.util.ResourceBundle;

import javax.faces.application.Application;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LogicalTestBean {
  protected static final Log log = LogFactory.getLog(LogicalTestBean.class);
  /**
   * Declared before testModes, so it is already set when that field's initializer calls
   * getTestModes.
   */
  private ResourceBundle messages = ResourceBundle.getBundle("ResourceBundle.Messages");
  private ServerAdapter serverAdapter = new ServerAdapter();
  private String sessionId = null;
  private Option[] testModes = getTestModes();
  private String testMode = null;
  private String sessionName = null;
  private Group group = null;
  private ArrayList logicalTests = null;
  private String hostName = "";
  private boolean started = false;
  private String message = null;
  private String alertType = null;
  private String summary = null;
  private boolean allTestsRunning = false;
  private boolean allDisabled = true;
  private final String IDLE_SYSTEM_STATUS = "idle";
  private final String STOPPING_SYSTEM_STATUS = "stopping";
  private boolean stopping = false;
  private final int LOW_REFRESH_INTERVAL = 5000;
  private final int MEDIUM_REFRESH_INTERVAL = 20000;
  private final int HIGH_REFRESH_INTERVAL = 60000;
  /**
   * Drives both the page refresh and the logout countdown; showLogicalTests picks MEDIUM or HIGH
   * from the system status, and doStart and doStop then set LOW.
   */
  private int pageRefreshInterval = MEDIUM_REFRESH_INTERVAL; // millisecond
  private String systemStatus = null;
  private String elapsedTime = null;
  private String supportInfo = null;
  private String supportSummary = null;
  /**
   * Raw init parameter, kept so resetSessionTimeoutCounter can parse it again to restore the full
   * countdown.
   */
  private Object sessionTimeoutCounterObj = null;
  private int sessionTimeoutCounter;
  private ConsoleUtil cl = null;

  private TableRowGroup tableRowGroup = null;
  /**
   * Maps host name to that host's TableRowGroup, so switching hosts keeps each host's table state.
   */
  private Hashtable testTable = null;

  /** Creates a new instance of LogicalTestBean */
  public LogicalTestBean() {
    HttpSession session = null;
    FacesContext context = FacesContext.getCurrentInstance();
    ExternalContext extContext = context.getExternalContext();
    // Passing false means no session is created here; the bean relies on one already existing.
    session = (HttpSession) extContext.getSession(false);
    this.sessionId = session.getId();
    
    sessionTimeoutCounterObj = extContext.getInitParameterMap().get(
        "com.sun.sunvts.bui.bean.BUI_SESSION_TIMEOUT");
    // A missing or non-numeric init parameter makes construction fail here.
    sessionTimeoutCounter = Integer.parseInt(sessionTimeoutCounterObj.toString());
    System.out.println("Inside LogicalTestBean constructor_Initial value of sessionTimeoutCOunter: "
        + sessionTimeoutCounter);

    getLogicalTests();
  }

  public Option[] getTestModes() {
    // Built once and cached; the option values stay the fixed English names while only the labels
    // come from the bundle. If a lookup fails midway, the labels read before it stay localized and
    // the rest stay English.
    if (testModes == null) {
      String v1 = "Online Stress";
      String v2 = "System Exerciser";
      String v3 = "Component Stress";
      try {
        v1 = messages.getString("Test_Mode_OnlineStress");
        v2 = messages.getString("Test_Mode_SystemExerciser");
        v3 = messages.getString("Test_Mode_ComponentStress");
      } catch (Exception e) {
         //whatever it is, just set them to use english
      }
      
      testModes = new Option[3];
      testModes[0] = new Option("Online Stress", v1);
      testModes[1] = new Option("System Exerciser", v2);
      testModes[2] = new Option("Component Stress", v3);
    }
    return testModes;
  }

  public String getTestMode() {
    return testMode;
  }

  public void setTestMode(String value) {
    this.testMode = value;
  }
  
  public String executeSetModeCommand() {
    System.out.println("Setting the test mode to " + testMode);

    try {
      serverAdapter.setMode(sessionId, hostName, testMode);
      // On success this reloads the page data, which also resets the logout countdown and clears
      // alerts.
      return showLogicalTests();
    } catch (Exception e) {
      log.error("Error on executing the set mode command : " + e);
      setAlert("Error on executing the set mode command", "error",
          "Unable to execute the set mode command : " + e.getMessage());
    }

    return "showLTs";
  }

  public String getSessionName() {
    return sessionName;
  }

  public void setSessionName(String value) {
    this.sessionName = value;
  }

  public String executeResetSessionCommand() {
    try {
      serverAdapter.resetSession(sessionId, hostName);
      return showLogicalTests(false);
    } catch (Exception e) {
      log.error("Error on executing the Reset Session command : " + e);
      setAlert("Error on executing the Reset Session command", "error",
          "Unable to execute the Reset Session command : " + e.getMessage());
    }

    return "showLTs";
  }

  public Group getGroup() {
    // Built lazily from the current list; while no list is loaded it returns null and is rebuilt
    // on a later call. Once built, setLogicalTests pushes new data into it rather than replacing
    // it.
    if (group == null) {
      if (getLogicalTests() == null) {
        return null;
      } else {
        group = new Group(getLogicalTests());
      }
    }
    return group;
  }

  public TableRowGroup getTableRowGroup() {

    String hostName = getHostName();

    // On the very first call the table is only created, and the tableRowGroup field is used as it
    // stands; on later calls the field is replaced by the entry for the current host, which is
    // null for a host not seen before.
    if (testTable == null) {
      testTable = new Hashtable();
    } else {
      tableRowGroup = (TableRowGroup) testTable.get(hostName);
    }

    if (tableRowGroup == null) {
      tableRowGroup = new TableRowGroup();
      tableRowGroup.setSourceVar("host");
      testTable.put(hostName, tableRowGroup);
    }

    // Rows, selection and page size are refreshed from the group on every call, so a cached row
    // group always shows the latest list.
    if (getGroup() != null) {
      tableRowGroup.setSourceData(group.getNames());
      tableRowGroup.setSelected(group.getSelect().getSelectedState());
      tableRowGroup.setRows(group.getPreferences().getRows());
    }

    return tableRowGroup;
  }

  public void setTableRowGroup(TableRowGroup val) {
    testTable.put(getHostName(), val);
  }

  public ArrayList getLogicalTests() {

    return logicalTests;
  }

  public void setLogicalTests(ArrayList logicalTests) {
    this.logicalTests = logicalTests;
    if (group != null) {
      group.setTableData(logicalTests);
    }
  }

  public void doStart() {
    setAlert(null, null, null);
    log.info("Start Executing for the Host: " + getHostName());

    try {
      log.info("Starting the test...");
      // Refresh interval is set after the reload, because showLogicalTests would otherwise
      // overwrite it with MEDIUM or HIGH.
      serverAdapter.start(sessionId, getHostName());
      showLogicalTests();
      setPageRefreshInterval(LOW_REFRESH_INTERVAL);
      setAlert("Test(s) started.", "success", "The Logical Tests are started on the host "
          + getHostName() + ".");
    } catch (Exception e) {
      log.error("Error on starting the tests :" + e);
      setAlert("Error Starting the test(s).", "error", "Unable to Start the Tests: "
          + e.getMessage());
    }
  }

  public void doStop() {
    setAlert(null, null, null);
    log.info("DoStop Executing.....");
    try {
      serverAdapter.stop(sessionId, getHostName());
      // Set only after stop succeeds; showLogicalTests keeps reporting "stopping" until the status
      // changes, then reports "stopped" and clears the flag.
      stopping = true;
      showLogicalTests();
      setPageRefreshInterval(LOW_REFRESH_INTERVAL);
    } catch (Exception e) {
      log.error("Error on stopping the tests :" + e);
      setAlert("Error on stopping the test(s).", "error", "Unable to Stop the Tests: "
          + e.getMessage());
    }
  }

  public String doEnableTest() {
    setAlert(null, null, null);
    log.debug("enable test exec...");
    // Dereferences group, so the page must have loaded a non-empty list before this action runs.
    group.getCheckbox();
    // Each selected entry is read as a row index into logicalTests; for example a selection of "0"
    // and "2" enables the first and third tests. A failure on one test is logged and the loop goes
    // on with the rest.
    ArrayList arrayList = Checkbox.getSelected("selectGroup");
    log.info("ArrayList containing tests to be enabled " + arrayList);
    if (arrayList != null) {
      log.info("ArrayList for Tests is not empty");
      ListIterator listIterator = arrayList.listIterator();
      while (listIterator.hasNext()) {
        int i = Integer.parseInt(listIterator.next().toString());
        LogicalTest test = (LogicalTest) logicalTests.get(i);
        try {
          serverAdapter.enableTest(sessionId, getHostName(), test.getLogicalTestName());
          log.debug("Enable test:  " + test.getLogicalTestName() + " from host: " + getHostName()
              + "!");
        } catch (Exception e) {
          e.printStackTrace();
          log.error("Enable Test Error." + e);
        }
      }

    } else {
      log.error("The message is:" + message);
    }

    // Clears the row selection before the reload, so the checkboxes start empty on the refreshed
    // page.
    if (group != null)
      group.getSelect().clear();
    return showLogicalTests();
  }

  public String doDisableTest() {
    setAlert(null, null, null);
    log.debug("disable test exec...");
    group.getCheckbox();
    // Same index-based handling as doEnableTest, but each selected test is disabled.
    ArrayList arrayList = Checkbox.getSelected("selectGroup");
    log.info("ArrayList containing tests to be disabled" + arrayList);
    if (arrayList != null) {
      log.info("ArrayList for Tests is not empty");
      ListIterator listIterator = arrayList.listIterator();
      while (listIterator.hasNext()) {
        int i = Integer.parseInt(listIterator.next().toString());
        LogicalTest test = (LogicalTest) logicalTests.get(i);
        try {
          serverAdapter.disableTest(sessionId, getHostName(), test.getLogicalTestName());
          log.debug("Disable test:  " + test.getLogicalTestName() + " from host: " + getHostName()
              + "!");
        } catch (Exception e) {
          e.printStackTrace();
          log.error("Disable Test Error." + e);
        }
      }
    } else {
      log.info("ArrayList for tests is empty");
    }

    if (group != null)
      group.getSelect().clear();

    return showLogicalTests();

  }
  
  public void resetSessionTimeoutCounter() {
    sessionTimeoutCounter = Integer.parseInt(sessionTimeoutCounterObj.toString());
    log.debug("Reset timeout counter_logicalTests: " + sessionTimeoutCounter);
  }
  
  /**
   * Called on each automatic refresh. It subtracts the refresh interval in seconds from the
   * counter and logs out once the counter drops below one interval. With a counter of 30 and the
   * 20000 ms interval, the first call leaves 10 and returns false; the next call finds 10 < 20,
   * logs out and returns true.
   */
  public boolean sessionLogout() {
    int interval = getPageRefreshInterval() / 1000;
    if (sessionTimeoutCounter < interval) {
      if (cl == null) {
        cl = new ConsoleUtil();
      }
      ConsoleUtil.logoutClicked();
      return true;
    } else {
      sessionTimeoutCounter = sessionTimeoutCounter - interval;
      log.debug("Decremented timeout counter_logicalTests: " + sessionTimeoutCounter);
      return false;
    }
  }
  
  public String showLogicalTestsRefresh() {
    log.debug("Inside lt refresh");
    // An empty outcome is returned once logout has been triggered, so no page reload happens.
    if (sessionLogout()) {
      return "";
    }

    return showLogicalTests(true);
  }

  public String showLogicalTests() {
    // User-driven loads restart the countdown; only showLogicalTestsRefresh counts it down.
    resetSessionTimeoutCounter();
    return showLogicalTests(false);
  }

  /**
   * useCachedData is passed straight to getLTPageData. Both this bean's alerts and those of
   * LTOptionBean are cleared. A HostName request parameter switches the host.
   */
  public String showLogicalTests(boolean useCachedData) {
    setAlert(null, null, null);

    FacesContext context = FacesContext.getCurrentInstance();
    Application application = context.getApplication();
    ValueBinding vb = application.createValueBinding("#{sessionScope['LTOptionBean']}");
    LTOptionBean bean = (LTOptionBean) vb.getValue(context);
    if (bean != null) {
      bean.setAlert(null, null, null);
    }

    ExternalContext extContext = context.getExternalContext();
    String param = (String) extContext.getRequestParameterMap().get("HostName");
    // Only an explicit request parameter changes the host; otherwise the previously set host is
    // reused.
    if (param != null) {
      setHostName(param);
    }
    log.info("showLogicalTest Executing.....");
    log.info("The Host Name to get the Logical Tests is :" + getHostName());
    try {
      log.info("Getting the Lists from the ServerAdapter");

      // Cleared before the fetch, so if getLTPageData throws, the page shows no tests rather than
      // the previous host's list.
      setLogicalTests(null);
      LTPageData ltpage = serverAdapter.getLTPageData(sessionId, getHostName(), useCachedData);
      ArrayList allLogicalTestsList = (ArrayList) ltpage.getTestList();
      setTestMode(ltpage.getTestMode());
      setSessionName(ltpage.getSessionName());
      setSystemStatus(ltpage.getStatus());
      setElapsedTime(ltpage.getElapsedTime());
      setSupportInfo(ltpage.getSupportInfo());
      // If AllLogicalTestList is not empty then the list will be populated
      // otherwise all the components in the table will be blanked.
      if (allLogicalTestsList == null || allLogicalTestsList.size() == 0) {
        setLogicalTests(null);
      } else {
        setLogicalTests(allLogicalTestsList);

        // Refresh interval is changed only when tests are present; an empty list keeps whatever
        // interval was set before.
        if (!isSystemIdle()) {
          setPageRefreshInterval(MEDIUM_REFRESH_INTERVAL);
        } else {
          setPageRefreshInterval(HIGH_REFRESH_INTERVAL);
        }

      }

      if (stopping) {
        if (isSystemStopping()) {
          setAlert("Tests stopping.", "information",
              "All the Logical Tests are stopping on the host " + getHostName() + ".");
        } else {
          setAlert("Tests stopped.", "information",
              "All the Logical Tests are stopped on the host " + getHostName() + ".");
          stopping = false;
        }
      }

    } catch (Exception e) {
      log.error("Error on getting the Lists :" + e);
      setAlert("Error on getting the Lists of tests.", "error",
          "Unable to get the List of Tests: " + e.getMessage());
    }
    return "showLTs";
  }

  public String doReset() {
    setAlert(null, null, null);
    log.info("doReset Executing.....");
    try {
      serverAdapter.resetTestCounters(sessionId, getHostName());

    } catch (Exception e) {
      e.printStackTrace();
      log.error("Error on Reset :" + e);
      // Reload runs before the alert is set, because showLogicalTests clears alerts and would
      // otherwise erase the error.
      String nextPage = showLogicalTests();
      setAlert("Unable to Reset.", "error", "Unable to Reset: " + e.getMessage());
      return nextPage;
    }
    return showLogicalTests();
  }

  public void doReprobe() {
    setAlert(null, null, null);
    try {
      serverAdapter.reprobe(sessionId, getHostName());
      // Make it refresh once
      showLogicalTests(false);

      setAlert("Reprobe done.", "information",
          "All the Logical Tests have been reprobed on the host " + getHostName() + ".");
    } catch (Exception e) {
      log.error("Error on reprobing the tests :" + e);
      setAlert("Error on reprobing the tests.", "error", "Unable to reprobe the tests: "
          + e.getMessage());
    }
  }

  public void setAlert(String summary, String type, String message) {
    setSummary(summary);
    setMessage(message);
    setAlertType(type);
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String msg) {
    this.message = msg;
  }

  public String getAlertType() {
    return alertType;
  }

  public void setAlertType(String type) {
    this.alertType = type;
  }

  public String getSummary() {
    return summary;
  }

  public void setSummary(String summary) {
    this.summary = summary;
  }

  /**
   * Returns true when the host is busy with any non-empty status other than idle, or when no
   * loaded test is enabled; returns false only when the status is idle, null or empty and at least
   * one test is enabled.
   */
  public boolean isTestEnabled() {

    if (isSystemNotIdle()) {
      return true;
    }
    if (logicalTests != null) {
      ListIterator listIterator = logicalTests.listIterator();
      while (listIterator.hasNext()) {
        if (((LogicalTest) (logicalTests.get(listIterator.nextIndex())))
            .isLogicalTestEnabled() == true) {
          return false;
        }
        listIterator.next();
      }
    }
    return true;
  }

  public boolean isSystemIdle() {
    if (IDLE_SYSTEM_STATUS.equals(systemStatus)) {
      return true;
    }
    return false;
  }

  public boolean isSystemNotIdle() {
    // Null or empty status counts as neither idle nor not-idle, so isSystemIdle and this method
    // can both be false.
    if (systemStatus != null && !"".equals(systemStatus) && !IDLE_SYSTEM_STATUS.equals(systemStatus)) {
      return true;
    }
    return false;
  }

  public boolean isSystemStopping() {
    if (STOPPING_SYSTEM_STATUS.equals(systemStatus)) {
      return true;
    }
    return false;
  }

  public String showGlobalOptions() {
    return "showGlobalOptions";
  }

  public String getHostName() {
    return hostName;
  }

  public void setHostName(String newHostName) {
    hostName = newHostName;
  }

  public int getPageRefreshInterval() {
    return pageRefreshInterval;
  }

  public void setPageRefreshInterval(int interval) {
    pageRefreshInterval = interval;
  }

  public String getSystemStatus() {
    return systemStatus;
  }

  public void setSystemStatus(String status) {

    systemStatus = status;
  }

  public String getElapsedTime() {
    return elapsedTime;
  }

  public void setElapsedTime(String etime) {

    elapsedTime = etime;
  }

  public String getSupportInfo() {
    return supportInfo;
  }
  
  public void setSupportInfo(String sinfo) {
    // Empty text is treated as absent, so the support summary is shown only when there is real
    // support info.
    if ("".equals(sinfo)) {
      sinfo = null;
    }
    supportInfo = sinfo;
    
    if (sinfo == null) {
      setSupportSummary(null);
    } else {
      setSupportSummary(messages.getString("Test_SupportInfo"));
    }
  }
  
  public String getSupportSummary() {
    return supportSummary;
  }

  public void setSupportSummary(String supportSummary) {
    this.supportSummary = supportSummary;
  }
}
