package com.teamdev.jxbrowser.gecko.xpcom;

import com.common.Platform;
import com.teamdev.strings.StringTable;

/**
 * The licence check of the chrome containers: the same check, with the same values, as the window
 * classes of the WebBrowser line run (com.teamdev.jxbrowser.impl.awt.AwtPlatform). The container
 * class runs it once, when it is loaded.
 */
final class ContainerInitializer extends Platform {

  private static final ContainerInitializer instance = new ContainerInitializer();

  private ContainerInitializer() {
    super(StringTable.decode("-cdvdo6flt8qlce"),
          StringTable.decode("4dks8"),
          StringTable.decode("2g3twybktnnxwy3bivz7"));
  }

  static void initialize() {
    instance.ensureLoaded();
  }
}
