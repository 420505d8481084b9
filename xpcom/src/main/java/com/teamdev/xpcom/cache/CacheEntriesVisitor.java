/*
 * Declares a callback that receives one CacheEntry per call and returns a boolean.
 */
package com.teamdev.xpcom.cache;

public interface CacheEntriesVisitor {
    boolean visitEntries(CacheEntry entry);
}
