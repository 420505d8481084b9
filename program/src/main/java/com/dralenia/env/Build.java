/*
 * Picks the MANUFACTURER platform string once, when the class loads, from the running variant and
 * the operating system, while MODEL and PRODUCT stay empty.
 */
package com.dralenia.env;

import com.dralenia.Gui.PeigApplication;
import com.dralenia.peig_core.enums.PeigType;
import com.dralenia.tools.CommonSystem;

public class Build {
	private static final String CLIENT_UNKNOWN = "unknown";
	public static  String MANUFACTURER;
	public static final String MODEL = "";
	public static final String PRODUCT = "";

	
	static{
		// The TS variant is checked first, so it takes priority over the plain Windows value; a
		// system that is neither Windows nor Mac gets "unknown".
		if(PeigApplication.isTsVariant()){
			MANUFACTURER = PeigType.PT_TS_WINDOWS.getValue();
		}else if (CommonSystem.isWindows()){
			MANUFACTURER = PeigType.PT_WINDOWS.getValue();
		}else if(CommonSystem.isMac()){
			MANUFACTURER = PeigType.PT_OSX.getValue();
		}else{
			MANUFACTURER = CLIENT_UNKNOWN;
		}
	}

	
}
