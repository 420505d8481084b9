/*
 * Lists the commands the environment recognises and maps command text back to a constant.
 */
package com.dralenia.env;

public enum PeigCommand {

	SETTINGS,
	TABS_MOBILE,
	SET_NAME,
	AUTH, 
	WORKING,
	DOWNLOADS,
	SHOW_KEY, 
	CANCEL_DOWNLOAD,
	REMOVE_DOWNLOAD,
	ERROR,
	PAGE_ERROR,
	PAGE_NETWORK_ERROR,
	MAIN,
	FORCE_REFRESH,
	DIALOG, 
	SCAN,
	STOP_SCAN, 
	BROWSER, 
	MYPEIG,
	BACKUP,
	SET_LANGUAGE,
	RECOVER_PEIG, 
	CHANGE_PF, 
	RECOVER_PF, 
	VALUE, 
	CONFIRMATION, 
	ACTIVATE_BROWSER_TAB, 
	CLOSE_BROWSER_TAB, 
	CLOSE_BROWSER, 
	BROWSER_BOOKMARK, 
	SHOW_BROWSER, 
	BROWSER_BACK,
	BROWSER_FORWARD, 
	BROWSER_RELOAD, 
	MAIN_RELOAD,
	ADD_BROWSER_TAB,
	TERMS,
	TERMS_VIEW,
	WELCOME,
	WORKSPACE,
	WORKSPACES,
	CHANGE_WORKSPACE,
	DELETE_WORKSPACE,
	CONNECT_REPLICA,
	REMOVE_STAR,
	PROOF_DEV,
	ANDROID_UPDATE,
	CLOSE_PEIG;
	
	/**
	 * Matches names ignoring case, so "set_name" gives SET_NAME. A null or unknown name returns
	 * null instead of throwing as valueOf would.
	 */
	public static PeigCommand create(String s) {
		if (s != null) {
			for (PeigCommand t: values()) {
				if (s.equalsIgnoreCase(t.name())) {
					return t;
				}
			}
		}
		return null;
	}
}
