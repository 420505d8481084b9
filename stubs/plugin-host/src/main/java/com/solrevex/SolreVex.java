/*
 * Stand-in for the host program's main class (the host that loads the browser extension is not
 * here): its execution mode, its version and its parameter registry, as the extension calls them.
 */
package com.solrevex;

import com.solrevex.parameter.ParameterTypeBoolean;
import com.solrevex.tools.ParameterService;

public final class SolreVex {

	/** How the host runs: with a window or without one. */
	public enum ExecutionMode {
		UI(false), COMMAND_LINE(true);

		private final boolean headless;

		ExecutionMode(boolean headless) {
			this.headless = headless;
		}

		public boolean isHeadless() {
			return headless;
		}
	}

	/** The host's version: the stand-in is a release build. */
	public static final class VersionNumber {

		private final String version;

		VersionNumber(String version) {
			this.version = version;
		}

		public boolean isDevelopmentBuild() {
			return version.endsWith("-SNAPSHOT");
		}

		@Override
		public String toString() {
			return version;
		}
	}

	private static final VersionNumber VERSION = new VersionNumber("1.0.0");
	private static volatile ExecutionMode executionMode = ExecutionMode.COMMAND_LINE;

	private SolreVex() {
	}

	/** Set by the host as it starts, before the extensions are initialized. */
	public static void setExecutionMode(ExecutionMode mode) {
		executionMode = mode;
	}

	public static ExecutionMode getExecutionMode() {
		return executionMode;
	}

	public static VersionNumber getVersion() {
		return VERSION;
	}

	/** Registers a setting of the given group; it takes its default value unless it is set. */
	public static void registerParameter(ParameterTypeBoolean type, String group) {
		if (ParameterService.getParameterValue(type.getKey()) == null) {
			ParameterService.setParameterValue(type.getKey(), type.getDefaultValueAsString());
		}
	}
}
