/*
 * Carries a message, an optional cause and an integer error code. The code is set only by the
 * message-and-code constructor and is read back with getErrorCode.
 */
package com.sun.sunvts.bui.exception;

/**
 * Base class for exceptions in the SunVTS BUI.
 * 
 */
public class SunVTSException extends Throwable {

	/**
	 * Stays 0 unless the (String, int) constructor is used.
	 */
	private int errorCode;

	public SunVTSException() {
		super();
	}

	public SunVTSException(String pMsg) {
		super(pMsg);
	}

	public SunVTSException(Throwable t) {
		super(t);
	}

	public SunVTSException(String pMsg, Throwable t) {
		super(pMsg, t);
	}
	
	public SunVTSException(String pMsg, int errorCode) {
		super(pMsg);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return this.errorCode;
	}

}
