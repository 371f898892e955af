/*
 * Checked exception thrown by RestRequest. status holds the HTTP code when set, and stays 0 for
 * wrapped I/O failures.
 */
package com.evvero.shunyalibrary.rest;

public class RestRequestException extends Exception {

	private int status;
	
	public RestRequestException() {
		super();
	}
	
	public RestRequestException(String message) {
		super(message);
	}
	
	public RestRequestException(Throwable throwable) {
		super(throwable);
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	public int getStatus() {
		return this.status;
	}
}
