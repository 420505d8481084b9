package com.teamdev.jxbrowser.events;

/**
 * The outcome of a finished navigation: the HTTP status code and text where the engine knows them.
 */
public class NavigationStatusCode {

    public static final NavigationStatusCode OK = new NavigationStatusCode(200, "OK");
    public static final NavigationStatusCode UNKNOWN = new NavigationStatusCode(-1, "Unknown");

    private final long code;
    private final String text;

    public NavigationStatusCode(long code, String text) {
        this.code = code;
        this.text = text;
    }

    public long getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return code + " " + text;
    }
}
