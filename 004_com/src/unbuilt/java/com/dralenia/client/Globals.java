/*
 * Holds a static XmlWriter that setInstance can replace; logError and logWarning have empty
 * bodies, so anything passed to them is dropped.
 */
package com.dralenia.client;

import com.dralenia.soap.XmlWriter;

/**
 * Globals class holds main single instances
 */
public final class Globals {
	
	private static XmlWriter instance = new XmlWriter();
	
	public static void setInstance(XmlWriter xmlWriter) {
		instance = xmlWriter;
	}
	
    public static void logError(Throwable t) {
    }
    
    public static void logWarning(Throwable t) {
    }
}
