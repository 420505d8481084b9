/*
 * Names the web GUI action kinds; create matches text to a constant name ignoring case, returning
 * null for null or unknown text.
 */
package com.dralenia.env;

public enum WebGuiActionType {

    PASS, NTD, OPEN, XOPEN, EMPTY, DRALENIA, RECOVER, REFRESH;

    public static WebGuiActionType create(String text) {
        if (text != null) {
            for (WebGuiActionType x : WebGuiActionType.values()) {
                if (text.equalsIgnoreCase(x.name())) {
                    return x;
                }
            }
        }
        return null;
    }

}
