package com.teamdev.jxbrowser.cache;

/**
 * The HTTP cache of an engine.
 */
public interface HttpCache {

    /**
     * Clears the cache.
     */
    void clear();
}
