/*
 * Loading this class runs its static block, which forces StoreSession, AppInfo and AimTransport to
 * load and run their own static initializers.
 */
package com.dralenia.boot;

import com.dralenia.auth.client.AimTransport;
import com.dralenia.convert.StoreSession;

public class Preloader {	
	static {
		try {
			Class.forName(StoreSession.class.getName());
			Class.forName(AppInfo.class.getName());
			Class.forName(AimTransport.class.getName());
		}
		catch(ClassNotFoundException cnfe) {			
			Preloader.class.getSimpleName();			
		}		
	}
}
