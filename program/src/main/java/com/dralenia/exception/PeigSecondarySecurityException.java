package com.dralenia.exception;

/**
 * An error has occurred connecting to a secondary security SP or authenticating
 * with it.
 */
public class PeigSecondarySecurityException extends Exception{

	/**
	 * A fixed serialVersionUID keeps serialized instances readable after this class is recompiled,
	 * as long as its fields stay compatible.
	 */
	private static final long serialVersionUID = 894798122053539237L;

	public PeigSecondarySecurityException(){
		super();
	}
	
	public PeigSecondarySecurityException(String msg){
		super(msg);
	}
	
	public PeigSecondarySecurityException(Throwable cause){
		super(cause);
	}
	
	public PeigSecondarySecurityException(String message, Throwable cause) {
		super(message, cause);
	}
	
}
