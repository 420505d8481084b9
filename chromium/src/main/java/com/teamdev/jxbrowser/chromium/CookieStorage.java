package com.teamdev.jxbrowser.chromium;

/**
 * The cookies of the engine the browser runs in.
 */
public interface CookieStorage {
    /**
     * Deletes every cookie.
     *
     * @return the number of cookies deleted
     */
    int deleteAll();
}
