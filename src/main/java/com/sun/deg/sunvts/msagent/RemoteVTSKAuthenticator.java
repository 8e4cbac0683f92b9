package com.sun.deg.sunvts.msagent;

import java.rmi.Remote;

/**
 *  Fully qualified remote interface for VTSK authentication to be exposed.
 */
public interface RemoteVTSKAuthenticator extends Remote {

	/**
	 * Success if return
	 */
    void validateUser(String authenticationType,
                      String userName,
                      String password) throws Exception;

}
