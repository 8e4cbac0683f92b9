/*
 * Drives the add-host dialog: it collects a host name, user name and password, resolves the host,
 * and logs in to the host's agent through ServerAdapter using OS authentication. Success clears
 * the entered host and password and returns an outcome that closes the window; failures keep the
 * dialog open with an alert describing the problem.
 */
package com.sun.sunvts.bui.bean;

import com.sun.deg.sunvts.ms.ServerAdapter;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class NewHostBean {
  protected static final Log log = LogFactory.getLog(HostServerBean.class);
  private ServerAdapter serverAdapter = new ServerAdapter();
  private String sessionId = null;
  private String message = null;
  private String alertType = null;
  private String summary = null;
  private String hostName = "";
  /**
   * Default login user; reset leaves it unchanged while host name and password are cleared.
   */
  private String userName = "root";
  private String password = "";

  /** Creates a new instance of NewHostBean */
  public NewHostBean() {
    HttpSession session = null;
    FacesContext context = FacesContext.getCurrentInstance();
    ExternalContext extContext = context.getExternalContext();

    session = (HttpSession) extContext.getSession(false);
    this.sessionId = session.getId();
  }

  public String showAddHost() {
    reset();
    return "showAddHost";
  }

  public String addHost() {
    String authType = null;
    setAlert(null, null, null);
    try {
      // Surrounding whitespace is trimmed before resolution, and the host name returned by
      // InetAddress replaces what was typed, so that value is what gets passed to the agent login
      // and shown in the alert.
      InetAddress iaddress = java.net.InetAddress.getByName(hostName.trim());
      hostName = iaddress.getHostName();
      serverAdapter.loginAgent(sessionId, hostName, "OS_Authentication", userName, password);
      setAlert("Host Added.", "success", "The Host " + hostName + " is added successfully.");

      setHostName("");
      setPassword("");

      return "windowclose";
    } catch (UnknownHostException e) {
      setAlert("Invalid Host Name.", "error",
          "The host name or IP address is invalid. Please enter a valid host name or IP address.");
      log.error(e.toString());
    } catch (NumberFormatException e) {
      setAlert("Invalid Port Number.", "error",
          "The port number is invalid. Please enter a valid port number.");
      log.error(e.toString());
    } catch (Exception e) {
      e.printStackTrace();
      log.error("Login Error." + e);
      setAlert("Login Failed", "error", e.getMessage());
    }

    return "addNewHost";
  }

  public String cancel() {
    reset();
    return "windowclose";
  }

  /**
   * Alerts, host name and password are cleared, but the user name is kept for the next entry.
   */
  public void reset() {
    setAlert(null, null, null);
    setHostName("");
    setPassword("");
  }

  public void setAlert(String summary, String type, String message) {
    setSummary(summary);
    setMessage(message);
    setAlertType(type);
  }

  public void setHostName(String hostName) {
    this.hostName = hostName;
  }

  public String getHostName() {
    return this.hostName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public String getUserName() {
    return this.userName;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public String getPassword() {
    return this.password;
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

}
