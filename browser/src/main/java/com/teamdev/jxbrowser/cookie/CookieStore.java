package com.teamdev.jxbrowser.cookie;

/**
 * The cookies of an engine.
 */
public interface CookieStore {

    /**
     * Deletes all cookies, and returns how many were deleted.
     */
    int deleteAll();
}
