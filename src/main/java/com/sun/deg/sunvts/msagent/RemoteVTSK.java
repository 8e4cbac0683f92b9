package com.sun.deg.sunvts.msagent;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.security.cert.Certificate;

/**
 *  Fully qualified remote interface for VTSK executables to be exposed.
 */
public interface RemoteVTSK extends Remote {

    /**
     * A compile-time constant, so classes using it inline the value and need recompiling if this
     * port number changes.
     */
    static final public int DEFAULT_RMI_PORT_NUMBER = 6483;

    /**
     * Returns whether user authentication is enabled.
     */
    boolean userAuthenticationEnabled() throws RemoteException;

    /**
     * Obtain the certificate.
     */
    Certificate getCertificate() throws Exception;

    /**
     * Executes a vtsk command and returns its result.
     */
    String executeVTSKCommand(String command) throws Exception;
}
