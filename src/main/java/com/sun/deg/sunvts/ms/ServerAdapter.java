/*
 * Turns typed management calls into text commands for the shared Server and converts the replies
 * back. Most methods check the host name and then build "verb host [args...]", leaving out null
 * optional arguments. They send the command with the caller's session ID. Commands that change
 * state expect the reply "DONE" in any letter case and otherwise throw an Exception whose message
 * is the reply text. Query methods hand the reply to DataParser, or return it unchanged for status
 * and log text.
 */
package com.sun.deg.sunvts.ms;

import com.sun.deg.sunvts.data.HostConfig;
import com.sun.deg.sunvts.data.LTPageData;

import java.util.List;

/**
 * Keeps no per-session state of its own, so one instance can serve several session IDs, which are
 * passed through on every call.
 */
public class ServerAdapter {
	private Server server;
	/**
	 * Encodes the option lists and session parameters that go into outgoing commands.
	 */
	private DataEncoder encoder = new DataEncoder();
	/**
	 * Parses the reply strings of query commands into lists and data objects.
	 */
	private DataParser parser = new DataParser();

	/**
	 * Every adapter uses the same singleton, so all adapters share one CommandTranslator.
	 */
	public ServerAdapter() {
		server = Server.getServer();
	}

	/**
	 * With a null userName, the bare "set_user" is sent; the reply is ignored, so only an
	 * exception from the server reports failure.
	 */
	public void setUser(String sessionId, String userName) throws Exception {
		String command = Server.SET_USER;
		if (userName!=null) {
			command = command + " " + userName;
		}
		server.executeCommand(sessionId, command);
	}

	public List getCurrentAgents(String sessionId) throws Exception {
		String agentsListString = server.executeCommand(sessionId, Server.GET_CURRENT_AGENTS);
		List agentSummaryList = parser.parseAgentSummaryList(agentsListString);
		return agentSummaryList;
	}

	/**
	 * Arguments go in fixed order: host, authentication type, user, password. For example (s,
	 * "h1", "OS_Authentication", "root", "pw") sends "login_agent h1 OS_Authentication root pw". A
	 * null argument is dropped, so the later ones move one place left. Server masks the logged
	 * text only after " root ".
	 */
	public void loginAgent(String sessionId, String hostName, String authenticationType, String userName, String password)
			throws Exception {
		if (hostName==null)
			throw new Exception("host name must be specified");

		String command = Server.LOGIN_AGENT;
		command = command + " " + hostName;
		if (authenticationType!=null) {
			command = command + " " + authenticationType;
		}
		if (userName!=null) {
			command = command + " " + userName;
		}
		if (password!=null) {
			command = command + " " + password;
		}
		server.executeCommand(sessionId, command);
	}

	/**
	 * The reply is ignored, unlike most commands here that change state.
	 */
	public void logoutAgent(String sessionId, String hostName) throws Exception {
		if (hostName==null)
			throw new Exception("host name must be specified");

		String command = Server.LOGOUT_AGENT + " " + hostName;
		server.executeCommand(sessionId, command);
	}

	/**
	 * The whole reply is parsed into a HostConfig; parse errors propagate to the caller.
	 */
	public HostConfig getHostConfig(String sessionId, String hostName) throws Exception {
		if (hostName==null)
			throw new Exception("host name must be specified");

		String command = Server.GET_HOST_CONFIG + " " + hostName;
		String hostConfigString = server.executeCommand(sessionId, command);
		return parser.parseHostConfig(hostConfigString);
	}

	/**
	 * overwrite and defaultMode reach the server only when sessionName is non-null, because the
	 * encoder runs only in that branch; a null name sends just "save_session host".
	 */
	public void saveSession(String sessionId, String hostName, boolean overwrite, String defaultMode, String sessionName) throws Exception {
		if (hostName==null)
			throw new Exception("host name must be specified");

		String command = Server.SAVE_SESSION + " " + hostName;
		if (sessionName!=null) {
			command = command + " " + encoder.encodeSaveSessionParams(overwrite, defaultMode, sessionName);
		}
		String returnValue = server.executeCommand(sessionId, command);
		if (!returnValue.equalsIgnoreCase("DONE")) {
			throw new Exception(returnValue);
		}
	}

	public void deleteSession(String sessionId, String hostName, String sessionName) throws Exception {
		if (hostName==null)
			throw new Exception("host name must be specified");

		String command = Server.DELETE_SESSION + " " + hostName;
		if (sessionName!=null) {
			command = command + " " + sessionName;
		}
		String returnValue = server.executeCommand(sessionId, command);
		if (!returnValue.equalsIgnoreCase("DONE")) {
			throw new Exception(returnValue);
		}
	}

	/**
	 * The reply is split on commas into a list of session names.
	 */
	public List listSessions(String sessionId, String hostName) throws Exception {
		if (hostName==null)
			throw new Exception("host name must be specified");

		String command = Server.LIST_SESSIONS + " " + hostName;
		String sessions = server.executeCommand(sessionId, command);
		return parser.parseDelimitedNames(sessions, ",");
	}

	/**
	 * As with saving, defaultMode is sent only together with a non-null sessionName.
	 */
	public void loadSession(String sessionId, String hostName, String defaultMode, String sessionName) throws Exception {
		if (hostName==null)
			throw new Exception("host name must be specified");

		String command = Server.LOAD_SESSION + " " + hostName;
		if (sessionName!=null) {
			command = command + " " + encoder.encodeLoadSessionParams(defaultMode, sessionName);
		}
		String returnValue = server.executeCommand(sessionId, command);
		if (!returnValue.equalsIgnoreCase("DONE")) {
			throw new Exception(returnValue);
		}
	}

	public void resetSession(String sessionId, String hostName) throws Exception {
		if (hostName==null)
			throw new Exception("host name must be specified");

		String command = Server.RESET_SESSION + " " + hostName;
		String returnValue = server.executeCommand(sessionId, command);
		if (!returnValue.equalsIgnoreCase("DONE")) {
			throw new Exception(returnValue);
		}
	}

	public void reprobe(String sessionId, String hostName) throws Exception {
		if (hostName==null)
			throw new Exception("host name must be specified");

		String command = Server.REPROBE + " " + hostName;
		String returnValue = server.executeCommand(sessionId, command);
		if (!returnValue.equalsIgnoreCase("DONE")) {
			throw new Exception(returnValue);
		}
	}

	/**
	 * The host is checked before the mode, so a call with neither gets the host error. The mode is
	 * wrapped in brackets, e.g. "set_mode h1 [functional]".
	 */
	public void setMode(String sessionId, String hostName, String mode) throws Exception {
		if (hostName==null)
			throw new Exception("Host Name must be specified.");

		String command = Server.SET_MODE+" "+hostName;
		if (mode==null)
			throw new Exception("No mode is selected");
		command = command + " [" + mode + "]";
		String returnValue = server.executeCommand(sessionId, command);
		if (!returnValue.equalsIgnoreCase("DONE")) {
			throw new Exception(returnValue);
		}
	}

	/**
	 * When the encoder returns null for the list, the command carries only the host.
	 */
	public void setGlobalOptions(String sessionId, String hostName, List optionList) throws Exception {
		if (hostName==null)
			throw new Exception("host name must be specified");

		String command = Server.SET_GLOBAL_OPTIONS + " " + hostName;
		String options = encoder.encodeTestOptions(optionList);
		if (options!=null) {
			command = command + " " + options;
		}
		String returnValue = server.executeCommand(sessionId, command);
		if (!returnValue.equalsIgnoreCase("DONE")) {
			throw new Exception(returnValue);
		}
	}

	public List getGlobalOptions(String sessionId, String hostName) throws Exception {
		if (hostName==null)
			throw new Exception("host name must be specified");

		String command = Server.GET_GLOBAL_OPTIONS + " " + hostName;
		String options = server.executeCommand(sessionId, command);
		return parser.parseTestOptions(options);
	}

	/**
	 * The flag is appended as the text "true" or "false", e.g. "get_ltpage_data h1 true", so the
	 * argument is always present.
	 */
	public LTPageData getLTPageData(String sessionId, String hostName, boolean useCachedData) throws Exception {
		if (hostName==null)
			throw new Exception("host name must be specified");

		String command = Server.GET_LTPAGE_DATA + " " + hostName + " "+ useCachedData;
		String ltPageDataString = server.executeCommand(sessionId, command);
		return parser.parseLTPageData(ltPageDataString);
	}

	/**
	 * The reply is split on commas in the same way as listSessions.
	 */
	public List listAllTests(String sessionId, String hostName) throws Exception {
		if (hostName==null)
			throw new Exception("host name must be specified");

		String command = Server.LIST_ALL_TESTS + " " + hostName;
		String testList = server.executeCommand(sessionId, command);
		return parser.parseDelimitedNames(testList, ",");
	}

	public void enableTest(String sessionId, String hostName, String testName) throws Exception {
		if (hostName==null)
			throw new Exception("host name must be specified");

		String command = Server.ENABLE_TEST + " " + hostName;
		if (testName!=null) {
			command = command + " " + testName;
		}
		String returnValue = server.executeCommand(sessionId, command);
		if (!returnValue.equalsIgnoreCase("DONE")) {
			throw new Exception(returnValue);
		}
	}

	public void disableTest(String sessionId, String hostName, String testName) throws Exception {
		if (hostName==null)
			throw new Exception("host name must be specified");

		String command = Server.DISABLE_TEST + " " + hostName;
		if (testName!=null) {
			command = command + " " + testName;
		}
		String returnValue = server.executeCommand(sessionId, command);
		if (!returnValue.equalsIgnoreCase("DONE")) {
			throw new Exception(returnValue);
		}
	}

	/**
	 * The test name comes before the encoded options; if testName is null, the options take its
	 * place in the argument order.
	 */
	public void setTestOptions(String sessionId, String hostName, String testName, List optionList) throws Exception {
		if (hostName==null)
			throw new Exception("host name must be specified");

		String command = Server.SET_TEST_OPTIONS + " " + hostName;
		if (testName!=null) {
			command = command + " "+ testName;
		}
		String options = encoder.encodeTestOptions(optionList);
		if (options!=null) {
			command = command + " " + options;
		}
		String returnValue = server.executeCommand(sessionId, command);
		if (!returnValue.equalsIgnoreCase("DONE")) {
			throw new Exception(returnValue);
		}
	}

	/**
	 * The reply is parsed in the same format as getGlobalOptions.
	 */
	public List getTestOptions(String sessionId, String hostName, String testName) throws Exception {
		if (hostName==null)
			throw new Exception("host name must be specified");

		String command = Server.GET_TEST_OPTIONS + " " + hostName;
		if (testName!=null) {
			command = command + " " + testName;
		}
		String options = server.executeCommand(sessionId, command);
		return parser.parseTestOptions(options);
	}

	/**
	 * Returns the raw reply without checking for "DONE", because the status text is the result.
	 */
	public String getHostStatus(String sessionId, String hostName) throws Exception {
		if (hostName==null)
			throw new Exception("host name must be specified");

		String command = Server.GET_STATUS + " " + hostName;
		return server.executeCommand(sessionId, command);
	}

	public void start(String sessionId, String hostName) throws Exception {
		if (hostName==null)
			throw new Exception("host name must be specified");

		String command = Server.START + " " + hostName;
		String returnValue = server.executeCommand(sessionId, command);
		if (!returnValue.equalsIgnoreCase("DONE")) {
			throw new Exception(returnValue);
		}
	}

	public void stop(String sessionId, String hostName) throws Exception {
		if (hostName==null)
			throw new Exception("host name must be specified");

		String command = Server.STOP + " " + hostName;
		String returnValue = server.executeCommand(sessionId, command);
		if (!returnValue.equalsIgnoreCase("DONE")) {
			throw new Exception(returnValue);
		}
	}

	/**
	 * Uses the reset verb, which acts on the host's test counters and is separate from
	 * resetSession.
	 */
	public void resetTestCounters(String sessionId, String hostName) throws Exception {
		if (hostName==null)
			throw new Exception("host name must be specified");

		String command = Server.RESET + " " + hostName;
		String returnValue = server.executeCommand(sessionId, command);
		if (!returnValue.equalsIgnoreCase("DONE")) {
			throw new Exception(returnValue);
		}
	}

	public void deleteLog(String sessionId, String hostName, String logName) throws Exception {
		if (hostName==null)
			throw new Exception("host name must be specified");

		String command = Server.DELETE_LOG + " " + hostName;
		if (logName!=null) {
			command = command + " " + logName;
		}
		String returnValue = server.executeCommand(sessionId, command);
		if (!returnValue.equalsIgnoreCase("DONE")) {
			throw new Exception(returnValue);
		}
	}

	/**
	 * A negative noOfLines leaves out the count and zero sends "0". If logName is null, the count
	 * moves into the log-name position, e.g. "get_log h1 50".
	 */
	public String getLog(String sessionId, String hostName, String logName, int noOfLines) throws Exception {
		if (hostName==null)
			throw new Exception("host name must be specified");

		String command = Server.GET_LOG + " " + hostName;
		if (logName!=null) {
			command = command + " " + logName;
		}
		if (noOfLines >= 0) {
			command = command + " "+ noOfLines;
		}
		return server.executeCommand(sessionId, command);
	}

	public void quit(String sessionId, String hostName) throws Exception {
		if (hostName==null)
			throw new Exception("host name must be specified");

		String command = Server.QUIT + " " + hostName;
		String returnValue = server.executeCommand(sessionId, command);
		if (!returnValue.equalsIgnoreCase("DONE")) {
			throw new Exception(returnValue);
		}
	}
}
