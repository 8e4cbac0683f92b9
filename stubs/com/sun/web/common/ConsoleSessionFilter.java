/*
 * Plain stand-in for the web console that hosted this UI, written for this project: the console
 * opened an HTTP session for each signed-in user before its applications ran, and the beans take
 * that session as given.
 */
package com.sun.web.common;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class ConsoleSessionFilter implements Filter {

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
        throws IOException, ServletException {
        ((HttpServletRequest) request).getSession(true);
        chain.doFilter(request, response);
    }
}
