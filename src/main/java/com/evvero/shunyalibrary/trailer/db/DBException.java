/*
 * Wraps a database failure, either as a message or around its cause.
 */
package com.evvero.shunyalibrary.trailer.db;

/**
 * A failed database operation.
 */
public class DBException extends Exception {

	public DBException(String message) {
		super(message);
	}

	public DBException(Throwable cause) {
		super(cause);
	}
}
