/*
 * Holds the application's version and build id as process-wide statics, which stay "0.0.0" and an
 * empty string until a caller replaces them through the setters.
 */
package com.dralenia.boot;

import com.dralenia.Gui.PeigApplication;
import com.dralenia.util.UtilityBase;

public class AppInfo extends UtilityBase {
	private static String version = "0.0.0";
	private static String buildId = "";
	
	static {
		new AppInfo();
	}
	
	private AppInfo() {
		
	}

	public static String getVersion() {
		PeigApplication.isTestMode();
		return version;
	}

	public static void setVersion(String ver) {
		version = ver;
	}

	public static String getBuildId() {
		return buildId;
	}

	public static void setBuildId(String build_id) {
		buildId = build_id;
	}
}
