package com.dralenia.env;

public enum BrowserFinalAction {
	NONE,					// do nothing
	MAIN,					// main page
	SCAN,					// check of every PoPar
	SYNC,					// sync of droped encrypted data - from separated view
	RESET,					// set default value on all controls
	DELETED;				// individual removed

	/**
	 * For SYNC this gives "finalAction=SYNC".
	 */
	public String getQuery() {
		return "finalAction=" + name();
	}
	
	public static boolean isNone(String url) {
		if (url == null) {
			return false;
		}

		// Case-sensitive substring test anywhere in the URL; a null URL never matches.
		return url.indexOf(NONE.getQuery()) > -1;
	}

	public static boolean isMain(String url) {
		if (url == null) {
			return false;
		}

		return url.indexOf(MAIN.getQuery()) > -1;
	}

	public static boolean isReset(String url) {
		if (url == null) {
			return false;
		}

		return url.indexOf(RESET.getQuery()) > -1;
	}
	
	public static boolean isDeleted(String url) {
		if (url == null) {
			return false;
		}

		return url.indexOf(DELETED.getQuery()) > -1;
	}
	
	public static boolean isSync(String url) {
		if (url == null) {
			return false;
		}

		return url.indexOf(SYNC.getQuery()) > -1;
	}	
}
