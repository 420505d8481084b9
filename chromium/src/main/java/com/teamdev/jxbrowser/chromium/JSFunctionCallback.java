package com.teamdev.jxbrowser.chromium;

/**
 * A Java function handed to a page: the page calls it with its arguments converted to Java
 * values, and gets its result back.
 */
public interface JSFunctionCallback {
    Object invoke(Object... args);
}
