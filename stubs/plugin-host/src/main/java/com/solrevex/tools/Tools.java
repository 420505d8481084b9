/*
 * Stand-in for the host program's tools: the check that the caller is the host's own code, which
 * the stand-in, loading no third-party extensions, grants.
 */
package com.solrevex.tools;

public final class Tools {

	private Tools() {
	}

	public static void requireInternalPermission() {
		// every caller in the stand-in is the host's own code
	}
}
