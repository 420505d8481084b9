/*
 * Maps text onto a display mode.
 */
package com.dralenia.env;

/**
 * <p>
 * <b>Enum DisplayMode.</b><br>
 * <br>
 */

public enum DisplayMode {
	DEFAULT, BROWSER, AUTH;
	
    /**
     * Matches names ignoring case, so "browser" gives BROWSER; null or unmatched text gives
     * DEFAULT.
     */
    public static DisplayMode create(String text) {
        if (text != null) {
            for (DisplayMode b : DisplayMode.values()) {
                if (text.equalsIgnoreCase(b.name())) {
                    return b;
                }
            }
        }
        return DisplayMode.DEFAULT;
    }

}
