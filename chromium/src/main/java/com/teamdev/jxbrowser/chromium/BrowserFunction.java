package com.teamdev.jxbrowser.chromium;

/**
 * A Java function registered under a name on the page; script calls reach invoke with the
 * call's arguments, and the result goes back to the script (null as undefined).
 */
public interface BrowserFunction {
    JSValue invoke(JSValue... args);
}
