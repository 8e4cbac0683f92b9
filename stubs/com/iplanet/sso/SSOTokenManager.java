/*
 * Plain stand-in for the sign-in service's SSOTokenManager, written for this project: the
 * servlet container's sign-in stands in for the service's, so a token holds the request's
 * signed-in principal.
 */
package com.iplanet.sso;

import java.security.Principal;
import java.util.Collections;

import javax.security.auth.Subject;
import javax.servlet.http.HttpServletRequest;

public class SSOTokenManager {

    private static final SSOTokenManager instance = new SSOTokenManager();

    public static SSOTokenManager getInstance() {
        return instance;
    }

    public SSOToken createSSOToken(HttpServletRequest request) throws SSOException {
        Principal principal = request.getUserPrincipal();
        if (principal == null)
            throw new SSOException("Nobody is signed in.");
        return new SSOToken(new Subject(true, Collections.singleton(principal),
            Collections.emptySet(), Collections.emptySet()));
    }
}
