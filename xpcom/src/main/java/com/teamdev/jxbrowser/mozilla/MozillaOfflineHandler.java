package com.teamdev.jxbrowser.mozilla;

import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.Xpcom;

import org.mozilla.interfaces.nsIObserver;
import org.mozilla.interfaces.nsIObserverService;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Follows the engine's offline state for all Mozilla browsers: the engine reports each change of
 * it through the observer service, and the handler keeps the last one.
 */
class MozillaOfflineHandler implements nsIObserver {

  private static final Logger logger = LoggerFactory.getLogger(MozillaOfflineHandler.class);
  private static final String OFFLINE_STATUS_TOPIC = "network:offline-status-changed";

  private volatile boolean offline;

  MozillaOfflineHandler() {
    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        nsIObserverService observerService = XPCOMManager.getInstance()
            .getService("@mozilla.org/observer-service;1", nsIObserverService.class);
        observerService.addObserver(MozillaOfflineHandler.this, OFFLINE_STATUS_TOPIC, false);
      }
    });
  }

  boolean isOffline() {
    return offline;
  }

  public void observe(nsISupports subject, String topic, String data) {
    if (OFFLINE_STATUS_TOPIC.equals(topic)) {
      offline = "offline".equals(data);
      logger.debug("The engine is now {}", data);
    }
  }

  public nsISupports queryInterface(String uuid) {
    return Mozilla.queryInterface(this, uuid);
  }
}
