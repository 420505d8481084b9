package com.dralenia.eawt;

import java.net.URI;

/**
 * macOS application hooks.
 */
public class DefaultApplication {

	/**
	 * Receives the URIs that macOS opens with the application.
	 */
	public interface OpenUriAppleEventHandler {
		void handleURI(URI uri);
	}
}
