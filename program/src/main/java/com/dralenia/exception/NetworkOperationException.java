/*
 * Checked exception with an optional message and cause, each constructor passing its arguments
 * unchanged to the matching Exception constructor.
 */
package com.dralenia.exception;

public class NetworkOperationException extends Exception {

	public NetworkOperationException() {
		super();
	}
	
	public NetworkOperationException(String message) {
		super(message);
	}
	
	public NetworkOperationException(Throwable cause) {
		super(cause);
	}
	
	public NetworkOperationException(String message, Throwable cause) {
		super(message, cause);
	}

}
