package com.sun.deg.sunvts.ms;

import java.net.ConnectException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.UnmarshalException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Is an internal class that translates the user request to the VTSK command.
 */
class CommandTranslator
{

    final static String VALIDATE_USER = "validate_user";
    final static String GET_AGENT_SUMMARY = "get_agent_summary";

    // Maintains the vtsk error that should be returned back as Exception to user
    // if results of commands running at vtsk side starts with these words.
    private static final String vtskErrors[] =
        {"communication between vtskjb & vtsk failed. vtsk is not responding.","error", "format error", "usage"};

    // Maintains the user logon information
    private Hashtable loginRecord = new Hashtable();

    // Maintains the user for each session
    private Hashtable userSessions = new Hashtable();

    /**
     * Executes the user command sent by the user.
     *
     * @param sessionId the session id of the user issuing the command.
     * This session id information will be used to know the userId of the user
     * that has issued this command.
     * @param encodedCommand command came from the client side.
     *
     * @throws Exception
     */
    String executeCommand(String sessionId, String encodedCommand)
        throws Exception
    {
        StringTokenizer tokenizer = new StringTokenizer(encodedCommand, " ");
        if (!tokenizer.hasMoreTokens())
            throw new Exception("Invalid command");
        String command = tokenizer.nextToken();
        String hostName = null;
        String result = null;
        String param1 = null;
        String param2 = null;
        String param3 = null;

        if (command.equals("set_user")) {
            String userName = null;
            if (tokenizer.hasMoreTokens())
                userName = tokenizer.nextToken();
            setUser(sessionId, userName);
            return null;
        }
        if (tokenizer.hasMoreTokens()) {
            hostName = tokenizer.nextToken();
        }
        if (tokenizer.hasMoreTokens())
            param1 = tokenizer.nextToken();
        if (tokenizer.hasMoreTokens())
            param2 = tokenizer.nextToken();
        if (tokenizer.hasMoreTokens())
            param3 = tokenizer.nextToken();

        // Check whether the logged on user issued this command for a host that this 
        // user has already logged on to.  get_current_agents and login_agent
        // are the only 2 commands that can be issued by a user on an arbitrary host.
        // i.e. without checking if that user has logged on to this host
        if (!command.equals("get_current_agents") && !command.equals("login_agent"))
        {
            Set currentHostNames = getCurrentHostNames(sessionId);
            if (hostName == null || !currentHostNames.contains(hostName))
            {
                throw new Exception("Action failed. The user is not logged on to host " + hostName);
            }
        }

        if (hostName == null) {
            if (command.equals("get_current_agents")) {
                return getCurrentAgents(sessionId);
            }

        } else {
            if (command.equals("get_ltpage_data")) {
                return getLTPageData(sessionId, hostName, param1);
            } else if (command.equals("login_agent")) {
                loginAgent(sessionId, hostName, param1, param2, param3);
                return null;
            } else if (command.equals("logout_agent")) {
                logoutAgent(sessionId, hostName);
                return null;
            } else if (command.equals("get_log")) {
                return getLog(command, hostName, param1, param2);
            }else if (command.equals("set_global_options") ||
                      command.equals("load_session") ||
                      command.equals("save_session")) {
                int optionIndex = encodedCommand.indexOf("[");
                if (optionIndex < 0)
                    throw new Exception("Invalid command '" + encodedCommand + "'");
                String optionString = encodedCommand.substring(optionIndex);
                command =  command + " " + optionString;
                return executeVTSKCommand(hostName, command);
            } else if (command.equals("set_test_options")) {
                command =  command + " " + param1;
                int optionIndex = encodedCommand.indexOf("[");
                if (optionIndex < 0)
                    throw new Exception("Invalid command '" + encodedCommand + "'");
                String optionString = encodedCommand.substring(optionIndex);
                command =  command + " " + optionString;
                return executeVTSKCommand(hostName, command);
            } else {
                if (param1 == null && param2 == null && param3 == null) {
                    return executeVTSKCommand(hostName, command);
                } else if ( param1 != null && param2 == null && param3 == null){
                    command = command + " " + param1;
                    return executeVTSKCommand(hostName, command);
                } else if ( param1 != null && param2 != null && param3 == null){
                    command = command + " " + param1+ " " + param2;
                    return executeVTSKCommand(hostName, command);
                }
            }
        }

        throw new Exception("Invalid command '" + encodedCommand + "'");

    }


    /**
     * Executes the get_ltpage_data command by simply forwarding them to the
     * VTSK command using the RMI interface.
     */
    private String getLTPageData(String sessionId, String hostName,
                                 String useCachedDataString)
    throws Exception
    {
        String cmdResult = "";
        boolean useCachedData = false;
        if (useCachedDataString != null && "true".equalsIgnoreCase(useCachedDataString))
        {
            useCachedData = true;
        }
        try
        {
            cmdResult = CacheManager.getLTPageData(sessionId, hostName, useCachedData);
            for(int count=0; count < vtskErrors.length; count++) {
                if (cmdResult.toLowerCase().startsWith(vtskErrors[count]))
                    throw new Exception(cmdResult);
            }

            return cmdResult;
        }
        catch (Exception ex)
        {
            logoutAgent(sessionId, hostName);
            throw getUserFriendlyException(ex, hostName);
        }
    }


    /**
     * Executes the VTSK command by simply forwarding them to the VTSK
     * command using the RMI interface.
     */
    private  String executeVTSKCommand(String hostName, String command)
    throws Exception
    {
        String cmdResult = "";
        try {
            RMIClient rmiClient = RMIClient.getRMIClient(hostName);
            cmdResult = rmiClient.executeVTSKCommand(command);
            for(int count=0; count< vtskErrors.length; count++) {
                if (cmdResult.toLowerCase().startsWith(vtskErrors[count]))
                    throw new Exception(cmdResult);
            }
            return cmdResult;

        } catch (Exception ex) {
            throw getUserFriendlyException(ex, hostName);
        }
    }

    // Checks are performed in this method to know whether this exception can be
    // translated into a user friendly message.  If it cant, then return the passed
    // in exception as it is.
    private Exception getUserFriendlyException(Exception ex, Object hostName)
    {
        StringBuffer errorMsg = new StringBuffer(80);
        errorMsg.append("Failed to connect to VTSK on ");
        errorMsg.append(hostName);

        if (ex instanceof MalformedURLException) {
            errorMsg.append(". This is not a valid host name.");
    
        } else if (ex instanceof NotBoundException ||
                ex instanceof ConnectException ||
                ex instanceof java.rmi.ConnectException) {
            errorMsg.append(". VTSK Java Bridge is not running on this port.");
    
        } else if (ex instanceof UnmarshalException) {
            errorMsg = new StringBuffer("Communication broken with VTSK on ");
            errorMsg.append(hostName);
            errorMsg.append(".");
        } else if (ex instanceof RemoteException) {
            // A RemoteException such as NoSuchObjectException has no cause; its own message is used.
            Throwable cause = ex.getCause() != null ? ex.getCause() : ex;
            errorMsg.append(". " + cause.getMessage());
        } else {
            return ex;
        }
        ex.printStackTrace();
        return new Exception(errorMsg.toString());
    }

    private void setUser(String sessionId, String userName)
    throws Exception
    {
        if (userName != null)
        {
            userSessions.put(sessionId, userName);
        }
        else
        {
            userSessions.remove(sessionId);
        }
    }

    /**
     * Returns the user associated with the given session id.
     * @return String User tied to the given session or null if
     * CommandTranslator does not know about that session.
     */
    String getUser(String sessionId)
    {
        return (String) userSessions.get(sessionId);
    }
    private void loginAgent(String sessionId,
        String hostName,
        String authenticationType,
        String userName,
        String password)
        throws Exception
    {
        if (isUserLoggedOn(sessionId, hostName))
        {
            throw new Exception("The user is already logged on to this host");
        }
        // Validate the user's credentials on the host
        try
        {
            RMIClient rmiClient = RMIClient.getRMIClientForLogin(hostName);
            rmiClient.validateUser(authenticationType, userName, password);
        }
        catch (Exception ex)
        {
            throw getUserFriendlyException(ex, hostName);
        }
        registerUserLogin(sessionId, hostName);
    }

    private void logoutAgent(String sessionId, String hostName)
        throws Exception
    {
        Set currentHostNames = getCurrentHostNames(sessionId);
        currentHostNames.remove(hostName);
        if (!hasLoggedOnUser(hostName)) {
            RMIClient.removeRMIClient(hostName);
        }
    }

    private String getCurrentAgents(String sessionId)
        throws Exception
    {
        Set currentHostNames = getCurrentHostNames(sessionId);
        Iterator hostNameItr = currentHostNames.iterator();
        String agentsListString = null;
        while (hostNameItr.hasNext())
        {
            String hostName = (String) hostNameItr.next();
            try
            {
                // Get the latest systemStatus from vtsk
                String agentSummaryString =
                    executeVTSKCommand(hostName, GET_AGENT_SUMMARY);

                for(int count=0; count<vtskErrors.length; count++) {
                    if (agentSummaryString.toLowerCase().startsWith(vtskErrors[count])) {
                        agentSummaryString += " for host:" + hostName;
                        throw new Exception(agentSummaryString);
                    }
                }
                
                if (agentSummaryString != null &&
                    !agentSummaryString.equals(""))
                {
                    if (agentSummaryString.startsWith("Host Name:"))
                    {
                        int commaIndex = agentSummaryString.indexOf(",");
                        if (commaIndex > 0)
                            agentSummaryString =
                                agentSummaryString.substring(commaIndex + 1, agentSummaryString.length());
                    }
                    agentSummaryString = "Host Name:" + hostName + "," + agentSummaryString;
                    if (agentsListString == null)
                        agentsListString = agentSummaryString;
                    else
                        agentsListString += ";" + agentSummaryString;
                }
            }
            catch (Exception ex)
            {
                //On exception in any of vtsk calls, just invalidate the agent
                ex.printStackTrace();
                logoutAgent(sessionId, hostName);
                throw getUserFriendlyException(ex, hostName);
            }
        }
        return agentsListString;
    }

    private Set getCurrentHostNames(String sessionId)
    {
        String userName = getUser(sessionId);
        Hashtable currentHostTable = null;
        Object object = loginRecord.get(userName);
        if (object != null)
        {
            currentHostTable = (Hashtable) object;
        }
        else
        {
            currentHostTable = new Hashtable();
            loginRecord.put(userName, currentHostTable);
        }
        return currentHostTable.keySet();
    }

    private void registerUserLogin(String sessionId, String hostName)
    throws UnknownHostException
    {
        String userName = getUser(sessionId);
        Hashtable currentHostTable = null;
        Object object = loginRecord.get(userName);
        if (object != null)
        {
            currentHostTable = (Hashtable) object;
        }
        else
        {
            currentHostTable = new Hashtable();
            loginRecord.put(userName, currentHostTable);
        }
        InetAddress hostInetAddress = InetAddress.getByName(hostName);
        String hostAddress = hostInetAddress.getHostAddress();
        currentHostTable.put(hostName, hostAddress);

    }

    private boolean isUserLoggedOn(String sessionId, String hostName)
    throws UnknownHostException
    {
        String userName = getUser(sessionId);
        Hashtable currentHostTable = null;
        Object object = loginRecord.get(userName);
        if (object != null)
        {
            currentHostTable = (Hashtable) object;
            if (currentHostTable.keySet().contains(hostName))
                return true;
            // Now do a secondary check against the stored host addresses
            InetAddress hostInetAddress = InetAddress.getByName(hostName);
            String hostAddress = hostInetAddress.getHostAddress();
            Iterator hostAddressItr = currentHostTable.values().iterator();
            while (hostAddressItr.hasNext())
            {
                String nextHostAddress = (String) hostAddressItr.next();
                if (nextHostAddress.equals(hostAddress))
                    return true;
            }
            return false;
        }
        else
        {
            return false;
        }
    }

    private boolean hasLoggedOnUser(String hostName)
    {
        Iterator hostNameSetItr = loginRecord.values().iterator();
        while (hostNameSetItr.hasNext())
        {
            Hashtable currentHostTable = (Hashtable) hostNameSetItr.next();
            Set hostNameSet = currentHostTable.keySet();
            if (hostNameSet.contains(hostName))
                return true;
        }
        return false;
    }

    private String getLog(String command,  String hostName, String logName, String noOfLines)
    throws Exception
    {
        if (logName != null)
        {
            command = command + " " + logName;
        }
        if (noOfLines != null)
        {
            command = command + " " + noOfLines;
        }
        return executeVTSKCommand(hostName, command);

    }

}
