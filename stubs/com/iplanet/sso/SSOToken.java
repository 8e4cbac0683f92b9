/*
 * Plain stand-in for the sign-in service's SSOToken, written for this project: the subject of
 * the user the servlet container signed in.
 */
package com.iplanet.sso;

import javax.security.auth.Subject;

public class SSOToken {

    private final Subject subject;

    SSOToken(Subject subject) {
        this.subject = subject;
    }

    public Subject getSubject() {
        return subject;
    }
}
