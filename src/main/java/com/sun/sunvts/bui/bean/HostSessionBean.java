package com.sun.sunvts.bui.bean;

import com.sun.deg.sunvts.ms.ServerAdapter;
import com.sun.web.ui.component.Checkbox;
import com.sun.web.ui.model.Option;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The backend bean for the Save Session Page.
 */

public class HostSessionBean implements Serializable {

    protected static final Log log = LogFactory.getLog(HostSessionBean.class);

    /**
     * The adapter is static, so one instance serves every bean. Each call names its own session
     * through sessionId.
     */
    private static ServerAdapter serverAdapter = new ServerAdapter();

    private String sessionId = null;

    /**
     * These must equal the untranslated first Option argument at indexes 1 to 5 of
     * getHostSessionCommands, since the chosen command is compared against them; the localized
     * strings are labels only. Reset Session and List Sessions reach no server call in
     * executeHostSessionCommand.
     */
    protected static final String LOAD_SESSION = "Load Session";
    protected static final String RESET_SESSION = "Reset Session";
    protected static final String SAVE_SESSION = "Save Session";
    protected static final String DELETE_SESSION = "Delete Session";
    protected static final String LIST_SESSIONS = "List Sessions";

    private Option[] hostSessionCommands = null;
    private String hostSessionCommand = "";
    private String hostSessionName = "";
    private String testMode = null;
    /**
     * This is the same text as the first test mode option. getTestMode always returns it, so the
     * list box starts on the placeholder, and choosing it sends a null mode to the server.
     */
    private String defaultTestMode = "    ----    ";
    /**
     * This runs during construction while testModes is still null, so the array is built then and
     * cached.
     */
    private Option[] testModes = getTestModes();


    private LogicalTestBean logicalTestBean;

    /**
     * @returns detailed Error message text.
     */
    private String alertDetail;

    /**
      * @returns the type of error message.
      */
    private String alertType;

    /**
     * @returns Summary of error whicch would be listed.
     */
    private String alertSummary;

    private Boolean chkboxValue = null;

    /**
     * Create an instance of the HostSessionBean class.
     */
    public HostSessionBean()  {
        sessionId =
                ((HttpSession)FacesContext.getCurrentInstance()
                .getExternalContext().getSession(false))
                .getId();
    } //HostSessionBean

    public Option[] getTestModes(){
        ResourceBundle rb = ResourceBundle.getBundle("ResourceBundle.Messages");
        if (testModes == null) {
            String testMode0 = "    ----    ";
            String testMode1 = "Online Stress";
            String testMode2 = "System Exerciser";
            String testMode3 = "Component Stress";

            // Keys are read in order, so a missing key keeps the English default for itself and
            // for every key after it. Translations read before it stay.
            try {
                testMode1 = rb.getString("Test_Mode_OnlineStress");
                testMode2 = rb.getString("Test_Mode_SystemExerciser");
                testMode3 = rb.getString("Test_Mode_ComponentStress");
            } catch (Exception ex) {

            }

            testModes = new Option[4];
            testModes[0] = new Option(testMode0, testMode0);
            // Values stay in English for the server; only the labels are localized.
            testModes[1] = new Option("Online Stress", testMode1);
            testModes[2] = new Option("System Exerciser",  testMode2);
            testModes[3] = new Option("Component Stress", testMode3);
        }
        return testModes;
    }

    /**
     * Get a list of all the Host Session commands
     *
     * @return An array of options representing all the host session commands.
     */
    public Option[] getHostSessionCommands() {

        if (hostSessionCommands == null) {

            String hostSessionCommandNone = "    ----    ";
            String hostSessionCommandLoad = "Load Session";
            String hostSessionCommandReset = "Reset Session";
            String hostSessionCommandSave = "Save Session";
            String hostSessionCommandDelete = "Delete Session";
            String hostSessionCommandList = "List Sessions";

            try {
                ResourceBundle rb = ResourceBundle.getBundle("ResourceBundle.Messages");
                hostSessionCommandLoad = rb.getString("Test_Session_LoadSession");
                hostSessionCommandReset = rb.getString("Test_Session_ResetSession");
                hostSessionCommandSave = rb.getString("Test_Session_SaveSession");
                hostSessionCommandDelete = rb.getString("Test_Session_DeleteSession");
                hostSessionCommandList = rb.getString("Test_Session_ListSessions");
            } catch (Exception ex) {

            }

            hostSessionCommands = new Option[6];
            hostSessionCommands[0] = new Option(hostSessionCommandNone, hostSessionCommandNone);
            hostSessionCommands[1] = new Option("Load Session", hostSessionCommandLoad);
            hostSessionCommands[2] = new Option("Reset Session", hostSessionCommandReset);
            hostSessionCommands[3] = new Option("Save Session", hostSessionCommandSave);
            hostSessionCommands[4] = new Option("Delete Session", hostSessionCommandDelete);
            hostSessionCommands[5] = new Option("List Sessions", hostSessionCommandList);
        }
        return hostSessionCommands;
    }

    /**
     * Get host session command string from the list box.
     * @return host session command string.
     */
    public String getHostSessionCommand() {
        return hostSessionCommand;
    }


    /**
     * Set host session command string in the list box.
     * @param hSCommand host session command string.
     */
    public void setHostSessionCommand(String hSCommand) {
        this.hostSessionCommand = hSCommand;
    }


    /**
     * Reset host session command, test mode and session name.
     */
    public void resetHostSessionCommand() {
        this.hostSessionCommand = "";
        this.testMode = null;
		this.hostSessionName = "";
		//Clearing the session overwrite choice
		this.setChkboxValue(null);
    }

    public String getTestMode() {
        return defaultTestMode;
    }


    public void setTestMode(String testMode) {
        this.testMode = testMode;
    }

    public String executeHostSessionCommand() {
        System.out.println("hostSessionName" + String.valueOf(hostSessionName) + ".");
        System.out.println("testMode" + String.valueOf(testMode) + ".");

        // Load and Delete pick an existing name, while the other commands expect one typed in.
        // Only the alert wording differs.
        if ("".equals(hostSessionName)) {
            if (LOAD_SESSION.equals(hostSessionCommand) ||
                    DELETE_SESSION.equals(hostSessionCommand)) {
                setAlert("Please select session name", "error",
                    "Unable to execute the " + hostSessionCommand + " command without session name ");
            } else {
                setAlert("Please provide session name", "error",
                    "Unable to execute the " + hostSessionCommand + " command without session name ");
            }
            return null;
        }

        try {
            String hostName = this.getHostName();

            if (LOAD_SESSION.equals(hostSessionCommand)) {
                // testMode has to come from the form, and it is reset to null after each success.
                // A submit without it throws and ends in the error alert.
                if(testMode.equalsIgnoreCase(defaultTestMode))
                    serverAdapter.loadSession(sessionId, hostName, null,hostSessionName);
                else
                    serverAdapter.loadSession(sessionId, hostName, testMode,hostSessionName);
                // logicalTestBean is filled in by getLogicalTestBean, which the getHostName call
                // above triggers. That call must stay before this line.
                logicalTestBean.showLogicalTests(false);
            } else if (SAVE_SESSION.equals(hostSessionCommand)) {
			 					
				//To Check, if Overwrite Existing Session has been selected:
				boolean chkboxValue = false;
				// Only the first selected value counts. Boolean.valueOf makes anything other than
				// "true", ignoring case, false.
				ArrayList checkboxValueList = Checkbox.getSelected("chkBoxOverWrtGroup");
				if(checkboxValueList != null) {
					System.out.println("String VALUE OF SESSION OVERWRITE CHECKBOX: "
										+ checkboxValueList.get(0));
					setChkboxValue(Boolean.valueOf((checkboxValueList.get(0)).toString()));
				}
				// When the checkbox list is null, a value kept from an earlier failed attempt is
				// used. It is cleared only by resetHostSessionCommand.
				if(getChkboxValue() != null)
					chkboxValue = getChkboxValue();
				
                if(testMode.equalsIgnoreCase(defaultTestMode)) 
					serverAdapter.saveSession(sessionId, hostName, chkboxValue, null,
                                          hostSessionName);
                else
					serverAdapter.saveSession(sessionId, hostName, chkboxValue,
											  testMode, hostSessionName);
            } else if (DELETE_SESSION.equals(hostSessionCommand))  {
                serverAdapter.deleteSession(sessionId, hostName, hostSessionName);
            }
            // The alert and fields are cleared only on success. On failure the command and test
            // mode stay for a retry, while the finally block always clears the session name.
            resetAlert();

            resetHostSessionCommand();
        } catch (Exception ex) {
            log.error("Error on executing the " + hostSessionCommand + " command : " + ex);
            setAlert("Error on executing the " + hostSessionCommand + " command", "error",
                "Unable to execute the " + hostSessionCommand + " command : " +
                    ex.getMessage());

            // Failures return null, so the current page stays and shows its alert.
            return null;
        } finally {
            this.resetHostSessionName();
        }
        return "windowclose";
    }

    public String cancelHostSessionCommand() {
        this.resetAlert();
        this.resetHostSessionCommand();

        this.resetHostSessionName();
        return "windowclose";
    }

    /**
     * Get a list of all session names.
     *
     * @return An array of options representing all the sessions of the host.
     */
    public Option[] getHostSessions() {
        try {
            String hostName = this.getHostName();
            // A null list and any failure both give an empty array; only a failure sets an alert.
            List sessionNames = serverAdapter.listSessions(sessionId, hostName);
            if (sessionNames == null)
                return new Option[0];
            else {
                int sessionsSize = sessionNames.size();
                Option[] allHostSessions = new Option[sessionsSize];
                for (int i = 0; i < sessionsSize; i++) {
                    String session = (String)sessionNames.get(i);
                    allHostSessions[i] = new Option(session, session);
                }
                return allHostSessions;
            }
        } catch (Exception ex) {
            log.error("Error on executing the List Sessions command : " + ex);
            setAlert("Error on executing the List Sessions command", "error",
                "Unable to execute the List Sessions command. " + ex.getMessage());
        }
        return new Option[0];
    }


    /**
     * Get host session name string.
     * @return host session name string.
     */
    public String getHostSessionName() {
        return hostSessionName;
    }


    /**
     * Set host session name string.
     * @param hSName host session name string.
     */
    public void setHostSessionName(String hSName) {
        this.hostSessionName = hSName;
    }

    /**
    *  Clear previous hostSessionName value.
    */
    public void resetHostSessionName() {
        this.hostSessionName="";
    }


    /**
         * Method to Set the alert for errors.
         *
         * @param summary name the of the error message.
         * @param alertType type of the message to be displayed
         * @param alertDetail message
         */

    public void setAlert(String summary, String alertType, String alertDetail) {
        setAlertSummary(summary);
        setAlertDetail(alertDetail);
        setAlertType(alertType);
    }

    public void resetAlert() {
        setAlertSummary(null);
        setAlertDetail(null);
        setAlertType(null);
    }

    /*
    * Get the Message to be displayed in the error.
    *@returns alertDetail Error message text.
    */
    public String getAlertDetail() {
        return alertDetail;
    }

    /**
     *  To set the error message text to be displayed.
     */
    public void setAlertDetail(String alertDetail) {
        this.alertDetail = alertDetail;
    }

    /*
    * Get the type of the Error and  message to be displayed in the error.
    *@returns alertType The type of error message.
    */
    public String getAlertType() {
        return alertType;
    }

    /**
     *  To set the type of the error message.
     */
    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    /*
    * Get the Summary of the Alert Component
    *@returns alertSummary the summary of the message to be displayed
    */
    public String getAlertSummary() {
        return alertSummary;
    }

    /**
     *  Sets the Summary of the Alert Component
     * @param alertSummary  the summary of the message to be displayed
     *
     */
    public void setAlertSummary(String alertSummary) {
        this.alertSummary = alertSummary;
    }

    /**
     * The host name is null when no LogicalTestBean is in the session scope.
     */
    public String getHostName() {
        String hostName = null;
        LogicalTestBean logicalTestBean = getLogicalTestBean();

        if (logicalTestBean != null) {
            hostName = logicalTestBean.getHostName();
       }
        return hostName;
    }

        /**
        * For session Bean
        */
       public LogicalTestBean getLogicalTestBean() {
           // The bean is cached after the first non-null lookup, and a null result is looked up
           // again the next time.
           if (logicalTestBean != null)
               return logicalTestBean;

           FacesContext context = FacesContext.getCurrentInstance();
           logicalTestBean = (LogicalTestBean)
                   context.getApplication().createValueBinding("#{sessionScope" +
                   "['LogicalTestBean']}").getValue(context);
       return logicalTestBean;
    } //getLogicalTestBean

	public Boolean getChkboxValue() {
		return chkboxValue;
	}

	public void setChkboxValue(Boolean cb) {
		this.chkboxValue = cb;
	}
} //HostSessionBean
