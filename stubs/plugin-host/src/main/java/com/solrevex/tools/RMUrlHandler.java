/*
 * Stand-in for the host program's URL handler, which opens links outside (the host's own URLs in
 * the host, the others in the system's browser): the stand-in opens nothing and logs the URL.
 */
package com.solrevex.tools;

import java.util.logging.Level;

public final class RMUrlHandler {

	private RMUrlHandler() {
	}

	public static void handleUrl(String url) {
		LogService.getRoot().log(Level.INFO, "Opening URL outside: " + url);
	}
}
