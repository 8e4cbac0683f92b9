/*
 * Backs a JSF log page: reads and deletes test log files on a host through a ServerAdapter and
 * exposes the text plus an alert (summary, type, message) to the view. Each action first resolves
 * the session's LogicalTestBean to get the current host name, then calls the adapter with the
 * session id taken at construction and a fixed log file name. View actions blank the shown log and
 * alert, fetch the log with the configured line count for that file, and return "showLogs". Delete
 * actions return "deleteLogs". Any exception is logged and turned into an alert instead of being
 * rethrown.
 */
package com.sun.sunvts.bui.bean;

import com.sun.deg.sunvts.ms.ServerAdapter;

import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LogBean 
{
	protected static final Log log = LogFactory.getLog(LogBean.class);
	private String logs = null;
	/**
	 * Each of these line counts starts at 30 and is passed unchanged as the line count when the
	 * matching log is fetched.
	 */
	private int noOfTestErrorLines = 30;
	private int noOfVTSKErrorLines = 30;
	private int noOfTestInfoLines = 30;
	private int noOfUnixMsgsLines = 30;
	private int noOfTestVerboseLines = 30;
	private String message = null;
	private String alertType = null;
	private String summary = null;
	private String sessionId = null;
	/**
	 * Filled lazily by getLogicalTestBeanInstance and then reused for every later action on this
	 * bean.
	 */
	LogicalTestBean logicalTestBean;

	//Object for the Server Adapater to get Varios Logs
	private ServerAdapter serverAdapter = new ServerAdapter();

    /**
     * Must be built inside a JSF request that already has an HTTP session, because
     * getSession(false) does not create one and its id is read at once; that id then goes with
     * every adapter call.
     */
    public LogBean() {
		sessionId = ((HttpSession)FacesContext.getCurrentInstance().getExternalContext().
						getSession(false)).getId();
    }

	/**
	 * Looks up the session-scoped "LogicalTestBean" once and caches it. Every action calls this
	 * before using logicalTestBean, so that bean must already be in session scope or the following
	 * host-name lookup has nothing to call.
	 */
	public void getLogicalTestBeanInstance() {
		ValueBinding valueBinding;
		if (logicalTestBean != null)
			return;
		FacesContext fc = FacesContext.getCurrentInstance();
		valueBinding = fc.getApplication().createValueBinding("#{sessionScope['LogicalTestBean']}");
		logicalTestBean = (LogicalTestBean) valueBinding.getValue(fc);
	}

	/** 
     * Return a string with Logs in it.
     */
    public String getLogs() {
        String logsHtml = null;
		if (logs != null) {
			// Escapes the markup characters of the log text, then converts line breaks for HTML
			// display, e.g. "a<b\nc" becomes "a&lt;b<br>c". A "\r\n" pair keeps its "\r". Null logs
			// stay null.
			logsHtml = logs.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replaceAll("\n", "<br>");
		}
		return logsHtml;
    }

    /**
     * Set Logs.
     *
     * @param logs Logs data 
     */
    public void setLogs(String logs) {
        this.logs = logs;
    }

    public int getNoOfTestErrorLines() {
        return this.noOfTestErrorLines;
    }

    public void setNoOfTestErrorLines(int noOfTestErrorLines) {
        this.noOfTestErrorLines = noOfTestErrorLines;
    }

	public int getNoOfVTSKErrorLines() {
        return this.noOfVTSKErrorLines;
    }

    public void setNoOfVTSKErrorLines(int noOfVTSKErrorLines) {
        this.noOfVTSKErrorLines = noOfVTSKErrorLines;
    }

	public int getNoOfTestInfoLines() {
        return this.noOfTestInfoLines;
    }

    public void setNoOfTestInfoLines(int noOfTestInfoLines) {
        this.noOfTestInfoLines = noOfTestInfoLines;
    }

	public int getNoOfUnixMsgsLines() {
        return this.noOfUnixMsgsLines;
    }

    public void setNoOfUnixMsgsLines(int noOfUnixMsgsLines) {
        this.noOfUnixMsgsLines = noOfUnixMsgsLines;
    }

	public int getNoOfTestVerboseLines() {
        return this.noOfTestVerboseLines;
    }

    public void setNoOfTestVerboseLines(int noOfTestVerboseLines) {
        this.noOfTestVerboseLines = noOfTestVerboseLines;
    }

	private String hostName = null;
	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

    /**
     * Setting an empty string rather than null makes getLogs return "" so the page shows an empty
     * log.
     */
    public String clearView()
	{	
    	setLogs("");		
    	return "clearedLogs";
    }

	/**
	 * Fetches the last-configured number of lines of "sunvts.err". This is the one action in this
	 * bean that also resets the LogicalTestBean session timeout counter.
	 */
	public String viewTestErrorLogs() {
		getLogicalTestBeanInstance();
		logicalTestBean.resetSessionTimeoutCounter();
		setHostName(logicalTestBean.getHostName());
		try
		{
			// The log and alert are blanked before the fetch, so a failed fetch shows only the new
			// alert and no text from an earlier view; the message is a single space, not empty.
			setLogs("");			
			this.setAlert("","", " ");
	 		logs = serverAdapter.getLog(sessionId, getHostName(), 
					"sunvts.err", 
					this.getNoOfTestErrorLines());
	    	
			setLogs(logs);
		}
		catch(Exception e)
		{
			log.error("Error on getting the Logs :" 
					+ e.getClass().toString());
			// The check compares the exact class name, so only a plain FileNotFoundException
			// becomes an "information" alert; any other exception, including a subclass, takes the
			// "error" branch.
			if(e.getClass().toString().equals("class java.io.FileNotFoundException"))
				this.setAlert("Test Error Logs were Not Found",
					"information", "Test Error Logs do not exist "
					+ e.getMessage());
			else
				this.setAlert("Error in Getting Test Error Logs",
					"error", "Unable to get Test Error Logs: "
					+ e.getMessage());
		}
		// The same outcome is returned on success and on failure; the alert fields tell the page
		// which case happened.
		return "showLogs";
	}

	/**
	 * Same flow as viewTestErrorLogs, but for "vtsk.err" with its own line count and without
	 * resetting the session timeout counter.
	 */
	public String viewVTSKErrorLogs() {
		getLogicalTestBeanInstance();
		setHostName(logicalTestBean.getHostName());
		try
		{
			setLogs("");			
			this.setAlert("","", " ");
	 		logs = serverAdapter.getLog(sessionId, getHostName(), 
					"vtsk.err", 
					this.getNoOfVTSKErrorLines());
	    	
			setLogs(logs);
		}
		catch(Exception e)
		{
			log.error("Error on getting vtsk error Logs :" + e);
			if(e.getClass().toString().equals("class java.io.FileNotFoundException"))
				this.setAlert("Vtsk Error Logs were Not Found",
					"information", 
					"Vtsk Error Logs do not exist " + e.getMessage());
			else
				this.setAlert("Error in Getting Vtsk Error Logs",
					"error", "Unable to get Vtsk Error Logs: "
					+ e.getMessage());
		}
		return "showLogs";
	}

	/**
	 * Same flow for "sunvts.info", using noOfTestInfoLines.
	 */
	public String viewTestInfo() {
		getLogicalTestBeanInstance();
		setHostName(logicalTestBean.getHostName());
		try
		{
			setLogs("");			
			this.setAlert("","", " ");
	 		logs = serverAdapter.getLog(sessionId, getHostName(), 
					"sunvts.info", 
					this.getNoOfTestInfoLines());
	    	
			setLogs(logs);
		}
		catch(Exception e)
		{
			log.error("Error on getting test information Logs :" + e);
			if(e.getClass().toString().equals("class java.io.FileNotFoundException"))
				this.setAlert("Test Information Logs were Not Found",
					"information", 
					"Test Information Logs do not exist "
					+ e.getMessage());
			else
				this.setAlert("Error in Getting Test Information Logs",
					"error", "Unable to get Test Information Logs: "
					+ e.getMessage());
		}
		return "showLogs";
	}

	/**
	 * Same flow for the "messages" file, using noOfUnixMsgsLines.
	 */
	public String viewUnixMsgs() {
		getLogicalTestBeanInstance();
		setHostName(logicalTestBean.getHostName());
		try
		{
			setLogs("");			
			this.setAlert("","", " ");
	 		logs = serverAdapter.getLog(sessionId, getHostName(), 
					"messages", 
					this.getNoOfUnixMsgsLines());
	    	
			setLogs(logs);
		}
		catch(Exception e)
		{
			log.error("Error on getting Unix messages :" + e);
			if(e.getClass().toString().equals("class java.io.FileNotFoundException"))
				this.setAlert("Unix Messages Logs were Not Found",
					"information", 
					"Unix Messages Logs do not exist: " + e.getMessage());
			else
				this.setAlert("Error in Getting Unix Messages Logs",
					"error", "Unable to get Unix Messages Logs: "
					+ e.getMessage());
		}
		return "showLogs";
	}

	/**
	 * Same flow for "sunvts.verbose", using noOfTestVerboseLines.
	 */
	public String viewTestVerbose() 
	{
		getLogicalTestBeanInstance();
		setHostName(logicalTestBean.getHostName());
		try
		{
			setLogs("");			
			this.setAlert("","", " ");
	 		logs = serverAdapter.getLog(sessionId, getHostName(), 
					"sunvts.verbose", 
					this.getNoOfTestVerboseLines());
	    	
			setLogs(logs);
		}
		catch(Exception e)
		{
			log.error("Error on getting test verbose Logs :" + e);
			if(e.getClass().toString().equals("class java.io.FileNotFoundException"))
				this.setAlert("Test Verbose Logs were Not Found",
					"information", "Test Verbose Logs do not exist: "
					+ e.getMessage());
			else
				this.setAlert("Error Getting Test Verbose Logs", 
					"error", "Unable to get Test Verbose Logs: "
					+ e.getMessage());
		}
		return "showLogs";
	}

	/**
	 * Deletes "sunvts.err" on the current host. Unlike the view actions, the alert fields are not
	 * blanked first, so an alert set by an earlier action is still there after a successful
	 * delete.
	 */
	public String deleteTestErrorLogs() 
	{
		getLogicalTestBeanInstance();
		this.setHostName(logicalTestBean.getHostName());	
		try
		{
			serverAdapter.deleteLog(sessionId, getHostName(), 
					"sunvts.err");
	    	// The shown log is cleared only after deleteLog returns normally; if it throws, the
	    	// earlier text stays on screen next to the error alert.
	    	setLogs("");
		}
		catch(Exception e)
		{
			log.error("Error on deleting the Logs :" + e);
			this.setAlert("Test Error Logs Could Not be Deleted",
				"error", "Unable to delete Test Error Logs: "
				+ e.getMessage());
		}	    
	    return "deleteLogs";
	}

	/**
	 * Same delete flow for "vtsk.err"; failures always give an "error" alert, with no
	 * file-not-found case.
	 */
	public String deleteVTSKErrorLogs() {
		getLogicalTestBeanInstance();
		setHostName(logicalTestBean.getHostName());
		try
		{
			serverAdapter.deleteLog(sessionId, getHostName(), 
						"vtsk.err");
			setLogs("");
		}
		catch(Exception e)
		{
			log.error("Error on deleting vtsk error Logs :" + e);
			this.setAlert("VTSK Error Logs Could Not be Deleted",
				"error", 
				"Unable to delete VTSK Error Logs: " + e.getMessage());
		}
		return "deleteLogs";
	}

	/**
	 * Same delete flow for "sunvts.info".
	 */
	public String deleteTestInfo() {
		getLogicalTestBeanInstance();
		setHostName(logicalTestBean.getHostName());
		try
		{
			serverAdapter.deleteLog(sessionId, getHostName(), 
						"sunvts.info");
			setLogs("");
		}
		catch(Exception e)
		{
			log.error("Error on deleting test info Logs :" + e);
			this.setAlert("Test Information Logs Could Not be Deleted",
				"error", "Unable to delete Test Information Logs: " 
				+ e.getMessage());
		}
		return "deleteLogs";
	}

	/**
	 * Same delete flow for "sunvts.verbose".
	 */
	public String deleteTestVerbose() {
		getLogicalTestBeanInstance();
		setHostName(logicalTestBean.getHostName());
		try
		{
			serverAdapter.deleteLog(sessionId, getHostName(), 
				"sunvts.verbose");
			setLogs("");
		}
		catch(Exception e)
		{
			log.error("Error on deleting test verbose msgs :" + e);
			this.setAlert("Test Verbose Logs Could Not be Deleted", 
				"error", "Unable to delete Test Verbose Logs: "
				+ e.getMessage());
		}
		return "deleteLogs";
	}
	
	/**
	 * The argument order is summary, type, message. This bean uses the types "information" and
	 * "error", and passes ("", "", " ") to clear the alert before a fetch.
	 */
	public void setAlert(String summary, String alertType, String message) 
	{
		this.setSummary(summary);
    	this.setMessage(message);
    	this.setAlertType(alertType);
	}

    public String getMessage()
	{
	    return message;
	}
	   
    public void setMessage(String message) {
		this.message = message;
	}
	
	public String getAlertType() {
	    return alertType;
	}
		
	public void setAlertType(String alertType) {
		this.alertType = alertType;
	}
	
	public String getSummary() {
	    return summary;
	}
		
	public void setSummary(String summary) {
		this.summary = summary;
	}

}
