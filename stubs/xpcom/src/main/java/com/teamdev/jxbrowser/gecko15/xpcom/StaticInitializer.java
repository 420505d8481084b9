package com.teamdev.jxbrowser.gecko15.xpcom;

import com.common.Platform;
import com.teamdev.strings.StringTable;

/**
 * Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.StaticInitializer
 * (native, not available): the licence check that the 1.5 chrome container class runs once when it
 * loads, in the place and role of the newest line's container check
 * (com.teamdev.jxbrowser.gecko.xpcom.ContainerInitializer), with the same values. It refuses
 * through the licence-check stand-in (com.common.Platform), as that one does: no key is valid here.
 */
public final class StaticInitializer extends Platform {

  private static final StaticInitializer instance = new StaticInitializer();

  private StaticInitializer() {
    super(StringTable.decode("-cdvdo6flt8qlce"),
          StringTable.decode("4dks8"),
          StringTable.decode("2g3twybktnnxwy3bivz7"));
  }

  public static void initialize() {
    instance.ensureLoaded();
  }
}
