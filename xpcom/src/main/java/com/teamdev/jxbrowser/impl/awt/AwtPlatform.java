/*
 * Holds a single shared Platform built from three encoded table strings, and calls ensureLoaded on
 * it each time it is handed out.
 */
package com.teamdev.jxbrowser.impl.awt;

import com.common.Platform;
import com.teamdev.strings.StringTable;

public final class AwtPlatform extends Platform {

  private static final AwtPlatform instance = new AwtPlatform();

  private AwtPlatform() {
    super(StringTable.decode("-cdvdo6flt8qlce"),
          StringTable.decode("4dks8"),
          StringTable.decode("2g3twybktnnxwy3bivz7"));
  }

  public static AwtPlatform getInstance() {
    instance.ensureLoaded();
    return instance;
  }
}
