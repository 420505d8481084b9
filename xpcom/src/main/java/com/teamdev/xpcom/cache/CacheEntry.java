/*
 * Declares a final class with an empty body, so only the implicit constructor exists.
 */
package com.teamdev.xpcom.cache;

public final class CacheEntry {
    
}
