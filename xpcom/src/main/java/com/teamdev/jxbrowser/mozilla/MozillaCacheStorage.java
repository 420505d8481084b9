package com.teamdev.jxbrowser.mozilla;

import com.teamdev.jxbrowser.cache.CacheStorage;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.Xpcom;

import org.mozilla.interfaces.nsICache;
import org.mozilla.interfaces.nsICacheService;

/**
 * The Mozilla engine's cache storage, named in engine.properties: clearing it evicts every entry of
 * the engine's cache.
 */
public class MozillaCacheStorage extends CacheStorage {

  public void clearCache() {
    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        nsICacheService cacheService = XPCOMManager.getInstance()
            .getService("@mozilla.org/network/cache-service;1", nsICacheService.class);
        cacheService.evictEntries(nsICache.STORE_ANYWHERE);
      }
    });
  }
}
