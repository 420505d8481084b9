/*
 * Stand-in for the host program's log service: its root logger.
 */
package com.solrevex.tools;

import java.util.logging.Logger;

public final class LogService {

	private static final Logger ROOT = Logger.getLogger("com.solrevex");

	private LogService() {
	}

	public static Logger getRoot() {
		return ROOT;
	}
}
