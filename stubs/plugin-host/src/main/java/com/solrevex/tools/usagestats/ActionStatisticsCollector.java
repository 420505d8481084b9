/*
 * Stand-in for the host program's usage statistics of actions: each event is logged.
 */
package com.solrevex.tools.usagestats;

import com.solrevex.tools.LogService;

import java.util.logging.Level;

public final class ActionStatisticsCollector {

	private static final ActionStatisticsCollector INSTANCE = new ActionStatisticsCollector();

	private ActionStatisticsCollector() {
	}

	public static ActionStatisticsCollector getInstance() {
		return INSTANCE;
	}

	public void logHTML5VisualizationBrowserSetupTestStarted(String test) {
		LogService.getRoot().log(Level.FINE, "Statistics: browser setup test started: " + test);
	}

	public void logHTML5VisualizationBrowserSetupTestFinished(String test, boolean success) {
		LogService.getRoot().log(Level.FINE, "Statistics: browser setup test finished: " + test + ", success: " + success);
	}
}
