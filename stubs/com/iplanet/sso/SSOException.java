/*
 * Plain stand-in for the sign-in service's SSOException, written for this project: nobody is
 * signed in.
 */
package com.iplanet.sso;

public class SSOException extends Exception {

    public SSOException(String message) {
        super(message);
    }
}
