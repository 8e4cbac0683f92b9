/*
 * Keeps one RMI client per host, each wrapping a RemoteVTSK stub, in a static table, and maintains
 * a shared truststore file of those hosts' certificates. Loading the class replaces the truststore
 * with an empty file, protected by a password drawn at random for each load; building a client
 * looks up the remote object and stores its certificate when user authentication is enabled.
 * validateUser runs UserValidator in a separate java process, pointing it at the truststore, and
 * judges the result from its first output. A RemoteException from a command drops the client and
 * its certificate, so the next lookup reconnects. All truststore reads and writes hold the class
 * lock.
 */
package com.sun.deg.sunvts.ms;

import com.sun.deg.sunvts.msagent.RemoteVTSK;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.util.Hashtable;


class RMIClient {
    
	private RemoteVTSK remoteVTSK;
	private String hostName;
	/**
	 * Keyed by host name; getRMIClient and getRMIClientForLogin fill it under the class lock.
	 */
	private static Hashtable rmiClients = new Hashtable();
	private static final String VTSK_TRUSTSTORE = Server.getServerProperty("TMP_DIR") + "VTSMS_Internal";
	/**
	 * A truststore left by an earlier load could not be opened with a new random password, which
	 * is why initializeTrustStore starts from an empty file.
	 */
	private static final String TRUSTSTORE_PASSWORD = generateRandomString();
	
        static {
	    initializeTrustStore();
	}

	/**
	 * The certificate is stored only when the remote side reports that authentication is enabled;
	 * if the lookup throws, no client is created or cached.
	 */
	private RMIClient(String hostName) throws Exception {
	    this.hostName = hostName;
	    System.out.println("Starting RMI client...");
	    // Create and install a security manager
	    if (System.getSecurityManager() == null) 
		System.setSecurityManager(new SecurityManager());

	    Registry registry = LocateRegistry.getRegistry(hostName, RemoteVTSK.DEFAULT_RMI_PORT_NUMBER);

	    remoteVTSK = (RemoteVTSK)UserValidator.lookupHost(hostName, "RemoteVTSK", registry);
	    if (remoteVTSK.userAuthenticationEnabled()) {
		storeCertificate();
	    }
	}
	
	/**
	 * Does nothing when authentication is disabled; otherwise it recreates the truststore entry if
	 * the file has gone, runs the validator process, and throws unless its output starts with
	 * "Authentication succeded.", spelled as the validator writes it.
	 */
	synchronized void validateUser(String authenticationType, String userName,
	    String password) throws Exception {
	    if (!remoteVTSK.userAuthenticationEnabled())
		return;

	    synchronized (RMIClient.class) {
		File trustStoreFile = new File(VTSK_TRUSTSTORE);
		if (!trustStoreFile.exists()) { // recreate
		    storeCertificate();
		}

		if (!trustStoreFile.canRead()) {
		    throw new Exception("TrustStore file doesn't have read permission.");
		}

		String serverJarLocation = Server.getServerProperty("INSTALLATION_DIR") + 
		    File.separator + "WEB-INF" + File.separator + "lib" + File.separator
		    + "server.jar";

		// each value is passed as its own argument so that none can add further ones; the
		// password, "-" here, goes to the child's standard input, out of the process list
		String[] command = {
		    "java", "-cp", serverJarLocation,
		    "com.sun.deg.sunvts.ms.UserValidator",
		    hostName,
		    String.valueOf(RemoteVTSK.DEFAULT_RMI_PORT_NUMBER),
		    VTSK_TRUSTSTORE,
		    authenticationType,
		    userName,
		    "-"
		};
		// The password is written to the child's standard input, followed by a newline, and the
		// stream is closed so the child sees end of input.
		Process process = Runtime.getRuntime().exec(command);
		OutputStream passwordStream = process.getOutputStream();
		passwordStream.write((password + "\n").getBytes());
		passwordStream.close();
		InputStream inputStream = process.getInputStream();
		byte bytesResult[] = new byte[500];
		
		// wait till a response is received.
		int bytesRead = inputStream.read(bytesResult);
		// An empty standard output makes any standard error text the exception message, or a
		// generic failure message if there is none.
		if (bytesRead <= 0) {
		    InputStream errorStream = process.getErrorStream();
		    bytesRead = errorStream.read(bytesResult);
		    if (bytesRead > 0) // error occurred
			throw new Exception(new String(bytesResult, 0, bytesRead));
		    throw new Exception("Failed to execute the authentication command.");
		}

		String authenticationResult = new String(bytesResult, 0, bytesRead);
		System.out.println("Result: " + authenticationResult);
		if (!authenticationResult.startsWith("Authentication succeded.")) {
		    throw new Exception("Authentication Result: " + authenticationResult);
		}
	    }
	}
	
	// replace any existing trustStore file with a new empty one
    private static void initializeTrustStore() {

	try {
	    File trustStoreFile = new File(VTSK_TRUSTSTORE);
	    
	    if (trustStoreFile.exists()) {
		boolean deleted = trustStoreFile.delete();
		if (!deleted) {
		    throw new Exception("Failed to delete the truststore file " +
			VTSK_TRUSTSTORE);
		}
	    }
	    
	    // Creates a zero-length file, which storeCertificate's EOFException branch treats as an
	    // empty store; failures are only printed, so the class still loads.
	    boolean created = trustStoreFile.createNewFile();
	    if (!created) {
		throw new Exception("Failed to create a new truststore file " +
		    VTSK_TRUSTSTORE);
	    }
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
    }

    /**
     * Fetches the certificate remotely before taking the lock, then adds or replaces the entry
     * under the host name and rewrites the whole file; holding the class lock keeps two clients
     * from overwriting each other's entries.
     */
    private void storeCertificate() throws Exception {

	Certificate cert = remoteVTSK.getCertificate();
	KeyStore vtskTrustStore = KeyStore.getInstance(KeyStore.getDefaultType());
	
	synchronized (RMIClient.class) {
	    try {
		FileInputStream fis = new FileInputStream(VTSK_TRUSTSTORE);
		vtskTrustStore.load(fis, TRUSTSTORE_PASSWORD.toCharArray());
		fis.close();
	    } catch (FileNotFoundException ex) {
		vtskTrustStore.load(null, null);
	    } catch (EOFException ex) {
		vtskTrustStore.load(null, null);
	    }
	    
	    vtskTrustStore.setCertificateEntry(hostName, cert);
	    FileOutputStream fos = new FileOutputStream(VTSK_TRUSTSTORE);
	    vtskTrustStore.store(fos, TRUSTSTORE_PASSWORD.toCharArray());
	    fos.close();
	}
    }

    /**
     * Does nothing when the file is missing or empty, and rewrites it only if the alias is
     * present.
     */
    private static void removeCertificate(String vtskHostName) throws Exception {
 	KeyStore vtskTrustStore = KeyStore.getInstance(KeyStore.getDefaultType());
	
	synchronized (RMIClient.class) {
	    try {
		FileInputStream fis = new FileInputStream(VTSK_TRUSTSTORE);
		vtskTrustStore.load(fis, TRUSTSTORE_PASSWORD.toCharArray());
		fis.close();
	    } catch (FileNotFoundException ex) { // return if no file present
		return;
	    } catch (EOFException ex) {
		return;
	    }
	    
	    if (vtskTrustStore.containsAlias(vtskHostName)) {
		vtskTrustStore.deleteEntry(vtskHostName);
		FileOutputStream fos = new FileOutputStream(VTSK_TRUSTSTORE);
		vtskTrustStore.store(fos, TRUSTSTORE_PASSWORD.toCharArray());
		fos.close();
	    }
	}
    }
 
    /**
     * One SecureRandom long in decimal serves as the truststore password for this class load.
     */
    private static String generateRandomString() {
	SecureRandom randomNumberGenerator = new SecureRandom();
	long randomLong = randomNumberGenerator.nextLong();
	return String.valueOf(randomLong);
    }

    
    /**
     * Returns the cached client without checking that it is alive; a failed connection throws and
     * nothing is cached.
     */
    static synchronized RMIClient getRMIClient(String hostName) throws Exception {
		Object client = rmiClients.get(hostName);
		if (client == null) {
		    client = new RMIClient(hostName);
		    rmiClients.put(hostName, client);
		}
		return (RMIClient)client;
    }

    // Called when user name and password are used for login. If the RemoteVTSK
    // has become defunct, the stale rmiclient is removed and a new one is created.
    
    static synchronized RMIClient getRMIClientForLogin(String hostName) throws Exception {
		Object client = rmiClients.get(hostName);
		if (client != null) {
		    RMIClient rmiClient = (RMIClient)client;
		    try {
			// test whether remoteVTSK is defunct or alive
			rmiClient.remoteVTSK.userAuthenticationEnabled();
			return rmiClient;
		    } catch (RemoteException ex) { // defunct client as client needs recreation
			// This drops the client and its certificate; the new client built below stores a fresh
			// certificate.
			removeRMIClient(hostName);
		    }
		}

		RMIClient rmiClient = new RMIClient(hostName);
		rmiClients.put(hostName, rmiClient);
		return rmiClient;
    }

    /**
     * Not synchronized itself; it relies on Hashtable's own locking and on the class lock inside
     * removeCertificate.
     */
    static void removeRMIClient(String hostName) throws Exception {
		rmiClients.remove(hostName);
		removeCertificate(hostName);
    }
    
    /**
     * Synchronized per instance, so commands to one host run one at a time; a RemoteException
     * drops this client so the next lookup reconnects.
     */
    synchronized String executeVTSKCommand(String command) throws Exception {
	try {
	    return remoteVTSK.executeVTSKCommand(command);
	} catch (RemoteException remoteException) {
	    removeRMIClient(hostName);
	    throw remoteException; // throw it back as it should be shown to the user
	}
    }
    
}
