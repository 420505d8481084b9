package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.chromium.events.Callback;

/**
 * The engine's HTTP cache.
 */
public interface CacheStorage {
    void clearCache();

    /**
     * Clears the cache and runs the callback once it is cleared.
     */
    void clearCache(Callback callback);
}
