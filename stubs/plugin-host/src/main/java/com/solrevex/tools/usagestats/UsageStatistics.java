/*
 * Stand-in for the host program's usage statistics store: it keeps nothing, so saving does
 * nothing.
 */
package com.solrevex.tools.usagestats;

public final class UsageStatistics {

	private static final UsageStatistics INSTANCE = new UsageStatistics();

	private UsageStatistics() {
	}

	public static UsageStatistics getInstance() {
		return INSTANCE;
	}

	public void save() {
		// nothing is collected to save
	}
}
