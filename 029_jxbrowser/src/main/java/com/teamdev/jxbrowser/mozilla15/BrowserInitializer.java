package com.teamdev.jxbrowser.mozilla15;

import com.teamdev.jxbrowser.gecko15.xpcom.StaticInitializer;
import com.teamdev.jxbrowser.gecko15.xpcom.XPCOM;

/**
 * Starts the 1.5 engine's bridge once, on the engine thread, when the factory class loads.
 */
final class BrowserInitializer {

  private BrowserInitializer() {
  }

  static void initialize() {
    XPCOM.invokeAndWait(new Runnable() {
      public void run() {
        StaticInitializer.initialize();
      }
    });
  }
}
