/*
 * Fixed set of eight button kinds with a name lookup.
 */
package com.dralenia.env;

public enum ButtonType {
	NUMBER,
	TEXT,
	WORKSPACE,
	KEYBOARD,
	REPLICA,
	COMMAND,
	SELECTION,
	NAVIGATION;

	/**
	 * Names are matched ignoring case, so "text" gives TEXT; null or a string that matches no name
	 * gives null.
	 */
	public static ButtonType create(String text) {
		if (text != null) {
			for (ButtonType x : ButtonType.values()) {
				if (text.equalsIgnoreCase(x.name())) {
					return x;
				}
			}
		}
		return null;
	}	
}
