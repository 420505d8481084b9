package com.teamdev.jxbrowser.cache;

/**
 * The HTTP authentication cache of an engine: the credentials given to servers.
 */
public interface HttpAuthCache {

    /**
     * Forgets the credentials given to servers.
     */
    void clear();
}
