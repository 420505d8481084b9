package com.teamdev.jxbrowser.mozilla15;

import com.teamdev.jxbrowser.gecko15.xpcom.XPCOM;

/**
 * Starts the 1.5 engine's bridge once, when the factory class loads: its engine thread, on which
 * the browsers are then made. The licence check is the chrome container's, run when that class
 * loads.
 */
final class BrowserInitializer {

  private BrowserInitializer() {
  }

  static void initialize() {
    XPCOM.invokeAndWait(new Runnable() {
      public void run() {
      }
    });
  }
}
