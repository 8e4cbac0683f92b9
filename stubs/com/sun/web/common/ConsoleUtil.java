/*
 * Plain stand-in for the web console that hosted this UI, written for this project. The
 * console's sign-out ends the signed-in HTTP session and sends the browser back to the start
 * page, where the servlet container asks who signs in.
 */
package com.sun.web.common;

import java.io.IOException;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

public class ConsoleUtil {

    public static void logoutClicked() {
        FacesContext context = FacesContext.getCurrentInstance();
        ExternalContext extContext = context.getExternalContext();
        extContext.invalidateSession();
        try {
            extContext.redirect(extContext.getRequestContextPath() + "/");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        context.responseComplete();
    }
}
