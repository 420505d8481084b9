package com.dralenia.exception;

/**
 * Thrown when an operation gets input or a state it cannot handle.
 */
public class UnsupportedOperationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public UnsupportedOperationException() {
		super();
	}

	public UnsupportedOperationException(String message) {
		super(message);
	}

	public UnsupportedOperationException(Throwable cause) {
		super(cause);
	}

	public UnsupportedOperationException(String message, Throwable cause) {
		super(message, cause);
	}
}
