/*
 * Lists page transition kinds as plain constants with no fields or methods; their declaration
 * order fixes their ordinal values.
 */
package com.teamdev.jxbrowser.chromium.internal;

public enum PageTransition {

    LINK,
    TYPED,
    AUTO_BOOKMARK,
    AUTO_SUBFRAME,
    MANUAL_SUBFRAME,
    GENERATED,
    AUTO_TOPLEVEL,
    FORM_SUBMIT,
    RELOAD,
    KEYWORD,
    KEYWORD_GENERATED,
    FORWARD_BACK,
    FROM_ADDRESS_BAR,
    HOME_PAGE,
    FROM_INTENT,
    CHAIN_START,
    CHAIN_END,
    CLIENT_REDIRECT,
    SERVER_REDIRECT,
    IS_REDIRECT_MASK,
    QUALIFIER_MASK

}
