package com.sun.deg.sunvts.ms;

import com.sun.deg.sunvts.msagent.RemoteVTSKAuthenticator;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.rmi.NotBoundException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

/**
 * This class is suitable to be used from java based management applications
 * that would like to validate providing username and password.
 * A management application needs to call the validateUser(..) method with the required parameters.
 * Alternatively a shell script can run this class with the arguments shown in its usage message.
 */
public class UserValidator {
	/**
	 * Needs at least six arguments, and any extras are ignored. A password of "-" is read from the
	 * first line of standard input. Failures print only their message, and main returns normally
	 * whether or not validation succeeded.
	 */
	public static void main(String[] args) {
		if (args.length<6) {
			System.err.println("Usage:");
			System.err.println("java com.sun.deg.sunvts.ms.UserValidator hostName portNumber trustStore authenticationType userName password");
		} else {
			try {
				int portNumber = Integer.parseInt(args[1]);
				String password = args[5].equals("-")
					? new BufferedReader(new InputStreamReader(System.in)).readLine() : args[5];
				validateUser(args[0], portNumber, args[2], args[3], args[4], password);
				System.out.println("Authentication succeded.");
			} catch (NumberFormatException ex) {
				System.err.println("Failed to use the input argument '" + args[1] +
								"' as the port number. Please specify a valid integer");
			} catch (Exception ex) {
				System.err.println(ex.getMessage());
			}
		}
	}

	/**
	 * Validates the provided username and password against the specified host using the
	 * specified authenticationType
	 * @param hostName hostname where the sunvtsk ms is running.
	 * @param portNumber port number of the server registry where the sunvtsk ms is running.
	 * @param trustStore path to a trust store that contains the required certificate.
	 * @param authenticationType authentication type, for example
	 * "SF_Authentication" or "OS_Authentication".
	 * @param userName name of the user to account to authenticate
	 * @param password password details
	 * @exception Exception Any unexpected error that could occur during the connection to the server.
	 */
	static void validateUser(String hostName, int portNumber, String trustStore,
		String authenticationType, String userName, String password)
			throws Exception {
		// This sets a JVM-wide system property, so it also applies to later SSL connections in the
		// same process. It is set before the registry is contacted.
		System.setProperty("javax.net.ssl.trustStore", trustStore);
		Registry registry = LocateRegistry.getRegistry(hostName, portNumber);
		RemoteVTSKAuthenticator remoteVTSKAuthenticator = (RemoteVTSKAuthenticator) lookupHost(
			hostName, "RemoteVTSKAuthenticator", registry);
		remoteVTSKAuthenticator.validateUser(authenticationType, userName, password);
	}

	/**
	 * Looks up the specified host and the remote object.
	 */
	static Object lookupHost(String hostName, String remoteObjectName, Registry registry)
			throws Exception {
		// Tries three bind names in turn: the host as given, its canonical name, then the part
		// before the first dot, so "a.b.c" becomes "a".
		try {
			String bindName = "//" + hostName + "/" + remoteObjectName;
			return registry.lookup(bindName);
		} catch(NotBoundException nbe) {
			try {
				InetAddress address = InetAddress.getByName(hostName.trim());
				String canonicalHostName = address.getCanonicalHostName();
				String canonicalBindName = "//" + canonicalHostName + "/" + remoteObjectName;
				return registry.lookup(canonicalBindName);
			} catch (Exception ex) {
				// Reached when name resolution or the canonical lookup fails. A name with no dot
				// rethrows the first NotBoundException. Errors from this last lookup propagate
				// unchanged.
				int dotIndex = hostName.indexOf('.');
				if (dotIndex < 0)
					throw nbe;
				String unqualifiedHostName = hostName.substring(0, dotIndex);
				String unqualifiedBindName =  "//" + unqualifiedHostName + "/" + remoteObjectName;
				return registry.lookup(unqualifiedBindName);
			}
		}
	}
}
