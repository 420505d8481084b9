package com.dralenia.env;

public enum ControlType {
	DEFAULT,				// default page, if nothing selected
	BROWSER,				// select page for mobile browser view
	REFRESH,				// refresh mobile view
	KEY_PATH,				// navigate key path
	BROWSER_TITLE,			// change title of BC
	COMMAND,				// send command
	TEMPLATE,				// select proofing template
	PROOFING,				// select proofing
	WORKSPACE,				// home command
	INDIVIDUAL,				// to define individual as is in user base - super admin
	@Deprecated USER,				// to define user as is in user base - super admin
	@Deprecated USER_TEST,		// USER for test type, to be used in case of proofing template - super admin
	@Deprecated AUTHENTICATION; // OBSOLETE - not supported - when add to AH  automatic set to 2 - super admin

	/**
	 * Case-insensitive name lookup. Null or unknown text falls back to DEFAULT, and deprecated
	 * names such as USER still resolve to their constants.
	 */
	public static ControlType create(String text) {
		if (text != null) {
			for (ControlType x : ControlType.values()) {
				if (text.equalsIgnoreCase(x.name())) {
					return x;
				}
			}
		}
		return DEFAULT;
	}
}
