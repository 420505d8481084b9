package com.dralenia.convert;

import com.dralenia.Gui.PeigApplication;
import com.dralenia.operation.PlatformType;
import com.dralenia.util2.OsDetector;

public final class Platform2 {
	public static String platformName;
	public final static String blankValue = "";
	public final static String blankSuffix = "";
	
	/**
	 * Resolved once, when the class loads; any OS other than Windows or Mac gets "unknown".
	 */
	private static void determinePlatform() {
		PeigApplication.isTestMode();
		if(OsDetector.isWindows())  {
			platformName = PlatformType.PT_WINDOWS.getCode();
		} else if(OsDetector.isMac())  {
			platformName = PlatformType.PT_OSX.getCode();
		} else {
			platformName = "unknown";
		}
	}
	static {
		determinePlatform();
	}
}
