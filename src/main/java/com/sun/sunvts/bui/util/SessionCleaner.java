/*
 * Listens for servlet session events and keeps a count of live sessions. When a session ends, it
 * tells the server adapter to set the user for that session id to null. Both callbacks are
 * synchronized, so the counter holds steady when the container calls them from several threads.
 */
package com.sun.sunvts.bui.util;

import com.sun.deg.sunvts.ms.ServerAdapter;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class SessionCleaner implements HttpSessionListener {

    private int activeSessions = 0;

    private ServerAdapter serverAdapter = new ServerAdapter();

    public SessionCleaner() {
	System.out.println("SessionCleaner() called");
    }

    /**
     * Increments active session count.
     */
    public synchronized void sessionCreated(HttpSessionEvent hse) {
	activeSessions++;
	System.out.println("activeSessions: " + activeSessions);
    }

    /**
     * Decrements active session count and clears the user registered
     * under that session.
     */
    public synchronized void sessionDestroyed(HttpSessionEvent hse) {
	HttpSession session = hse.getSession();
	if ( session == null) {
	    return;
	}
	String sessionId = session.getId();
	try {
	    // Any failure here is only printed, so the session count is still decremented below.
	    serverAdapter.setUser(sessionId, null);
	} catch(Exception e) {
	    e.printStackTrace();
	}
	
	// Keeps the count at zero or above if destroy events outnumber create events.
	if (activeSessions > 0) {
	    activeSessions--;
	}

	System.out.println("activeSessions: " + activeSessions);
    }

}
