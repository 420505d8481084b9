/*
 * Transport-level headers for a SOAP message: the content type is kept in its own field and any
 * other MIME headers are kept in a map.
 */
package com.dralenia.net.soap;

import java.util.HashMap;
import java.util.Map;

public class SOAPMessageHeader {
	private String contentType;
	private Map<String, String> mimeExtraHeader;
	
	public SOAPMessageHeader() {
		mimeExtraHeader = new HashMap<String, String>();
	}
	
	/**
	 * Stores the given map itself, so a null map makes addMimeHeader and removeMimeHeader throw
	 * NullPointerException.
	 */
	public SOAPMessageHeader(String contentType, Map<String, String> mimeExtraHeader) {		
		this.contentType = contentType;
		this.mimeExtraHeader = mimeExtraHeader;
	}
	
	/**
	 * Content-Type is rejected here whatever its case or surrounding spaces, so " content-type "
	 * is dropped and the content type can be set only through setContentType. Keys are otherwise
	 * stored as given, so "X-A" and "x-a" become two separate entries.
	 */
	public void addMimeHeader(String hKey, String hValue) {
		if (!hKey.toLowerCase().trim().equals("content-type"))
			mimeExtraHeader.put(hKey, hValue);
	}
	/**
	 * Removes only the exact key; it does not apply the case folding that addMimeHeader uses for
	 * Content-Type.
	 */
	public void removeMimeHeader(String hKey) {
		mimeExtraHeader.remove(hKey);
	}
	
	
	
	public String getContentType() {
		return contentType;
	}
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	public Map<String, String> getMimeExtraHeader() {
		return mimeExtraHeader;
	}
	public void setMimeExtraHeader(Map<String, String> mimeExtraHeader) {
		this.mimeExtraHeader = mimeExtraHeader;
	}
	
	
}
