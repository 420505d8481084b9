package com.teamdev.jxbrowser.gecko.xpcom;

import com.teamdev.jxbrowser.impl.awt.AwtPlatform;

/**
 * The licence check of the chrome containers: the check that the window classes of the WebBrowser
 * line run (com.teamdev.jxbrowser.impl.awt.AwtPlatform). The container class runs it once, when it
 * is loaded.
 */
final class ContainerInitializer {

  private ContainerInitializer() {
  }

  static void initialize() {
    AwtPlatform.getInstance();
  }
}
