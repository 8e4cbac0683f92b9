/*
 * Runs encoded command strings through one shared CommandTranslator and holds process-wide
 * settings for the management server. getServer lazily creates the single Server. executeCommand
 * times each call and logs it, masking the part of a login command after " root " and most of the
 * session ID. Static properties start from built-in installation and temporary directory defaults,
 * and setServerProperties can replace the installation directory from init parameters.
 */
package com.sun.deg.sunvts.ms;

import java.io.File;
import java.util.Map;
import java.util.Properties;

public class Server {
	private CommandTranslator commandTranslator ;
	private static Server server = null;
	/**
	 * Built when the class loads, so the tmpdir lines are printed once, the first time Server is
	 * touched.
	 */
	private static Properties serverProperties = getDefaultServerProperties();

	public static final String OS_AUTH = "OS_Authentication";
	public static final String SF_AUTH = "SF_Authentication";

	//Commands.
	static final String SET_USER = "set_user";
	/**
	 * Command verbs: each command string starts with one of these, followed by space-separated
	 * arguments.
	 */
	static final String LOGIN_AGENT = "login_agent";
	static final String LOGOUT_AGENT = "logout_agent";
	static final String GET_CURRENT_AGENTS = "get_current_agents";
	static final String GET_HOST_CONFIG = "get_host_config";
	static final String GET_LTPAGE_DATA = "get_ltpage_data";
	static final String ENABLE_TEST = "enable_test";
	static final String DISABLE_TEST = "disable_test";
	static final String START = "start";
	static final String STOP = "stop";
	static final String RESET = "reset";
	static final String GET_STATUS = "get_status";
	static final String GET_GLOBAL_OPTIONS = "get_global_options";
	static final String SET_GLOBAL_OPTIONS = "set_global_options";
	static final String GET_TEST_OPTIONS = "get_test_options";
	static final String SET_TEST_OPTIONS = "set_test_options";
	static final String SET_MODE = "set_mode";
	static final String GET_LOG = "get_log";
	static final String DELETE_LOG = "delete_log";
	static final String LIST_SESSIONS = "list_sessions";
	static final String LOAD_SESSION = "load_session";
	static final String RESET_SESSION = "reset_session";
	static final String SAVE_SESSION = "save_session";
	static final String DELETE_SESSION = "delete_session";
	static final String REPROBE = "reprobe";
	static final String QUIT = "quit";
	static final String LIST_ALL_TESTS = "list_all_tests";


	private Server() {
		if (commandTranslator == null)
			commandTranslator = new CommandTranslator();
	}

	/**
	 * Synchronized so that concurrent first calls still create only one instance; every later call
	 * returns that same object.
	 */
	public static synchronized Server getServer() {
		if (server==null)
			server = new Server();
		return server;
	}

	public String executeCommand(String sessionId, String encodedCommand) throws Exception {
		long startTime = System.currentTimeMillis();
		String result = null;
		try {
			result = commandTranslator.executeCommand(sessionId, encodedCommand);
		} finally {
			// Runs in finally, so the log line is printed whether the translator returns or
			// throws; for example 1500 ms is shown as 1.5 seconds.
			long milliTime = System.currentTimeMillis() - startTime;
			float elapsedTime = ((float)milliTime) / 1000;
			// Only the logged copy is changed, after the command has already run; "login_agent h1
			// OS_Authentication root pw" is logged as "login_agent h1 OS_Authentication root
			// ******".
			if (encodedCommand.startsWith(Server.LOGIN_AGENT)) {
				//Any sensitive information should not be printed on the console.
				int rootIndex = encodedCommand.indexOf(" root ");
				encodedCommand = encodedCommand.substring(0, rootIndex+6) + "******";
			}
			String userName = commandTranslator.getUser(sessionId);
			//Mask the session ID to last 4 characters for security reasons.
			String partialSessionId = String.valueOf(sessionId);
			// A null ID is logged as "null" and an empty one as empty. IDs of up to four
			// characters become "****", and longer ones keep only their last four characters after
			// a fixed run of asterisks.
			if (sessionId!=null && !sessionId.equals("")) {
				if (sessionId.length()<=4) {
					partialSessionId = "****";
				} else {
					partialSessionId = "****************************"
																+sessionId.substring(sessionId.length()-4);
				}
			}
			System.out.println("Command '" + encodedCommand + "' for Session Id '" + partialSessionId + "' for user '" + String.valueOf(userName) + "' executed in " + elapsedTime + " seconds.");
		}
		return result;
	}

	static String getServerProperty(String key) {
		return serverProperties.getProperty(key);
	}

	/**
	 * Only the INSTALLATION_DIR entry is read, so a null map or a missing key leaves the default
	 * in place.
	 */
	public static void setServerProperties(Map initParameterMap) {
		if (initParameterMap==null) return;
		Object installationDir = initParameterMap.get("com.sun.deg.sunvts.ms.INSTALLATION_DIR");
		if (installationDir!=null) {
			serverProperties.setProperty("INSTALLATION_DIR", (String) installationDir);
		}
	}

	/**
	 * Defaults: INSTALLATION_DIR is /usr/sunvts/bin/web, built with the platform separator, and
	 * TMP_DIR comes from java.io.tmpdir or falls back to /tmp/.
	 */
	private static Properties getDefaultServerProperties() {
		Properties defaultProps = new Properties();
		defaultProps.setProperty("INSTALLATION_DIR", File.separator+"usr"+File.separator+"sunvts"+File.separator+"bin"+File.separator+"web");
		String tmpDir = System.getProperty("java.io.tmpdir");
		System.out.println("java.io.tmpdir: "+((tmpDir==null)?"null":tmpDir));
		if (tmpDir==null) {
			//Use /tmp by default.
			tmpDir = File.separator+"tmp"+File.separator;
		}
		// Makes TMP_DIR always end in a separator, so "/var/tmp" becomes "/var/tmp/" and callers
		// can append file names directly.
		if (!tmpDir.endsWith(File.separator)) {
			tmpDir=tmpDir+File.separator;
		}
		System.out.println("Using tmpDir: "+tmpDir);
		defaultProps.setProperty("TMP_DIR", tmpDir);
		return defaultProps;
	}
}
