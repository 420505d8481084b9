/*
 * Lazily creates one platform object per process, picking an implementation class by operating
 * system and instantiating it reflectively; initialize() then calls that object's start().
 */
package com.teamdev.xpcom.impl;

import com.teamdev.xpcom.Xpcom;

public abstract class XpcomPlatform {
  private static XpcomPlatform platform;

  public static XpcomPlatform getInstance() {
    if (null == platform) {
      platform = createPlatform();
    }
    return platform;
  }

  protected XpcomPlatform() {
  }

  public abstract PlatformMessageLoop getMessageLoop();

  /**
   * If several OS checks hold, the last one wins; if none holds, className stays null,
   * Class.forName throws, and that surfaces as the RuntimeException below, as do a missing class
   * or a failing no-arg constructor.
   */
  private static XpcomPlatform createPlatform() {
    Class<? extends XpcomPlatform> loader;

    try {
      String className = null;
      if (Xpcom.isWindows()) {
        className = "com.teamdev.xpcom.impl.awt.windows.AwtWindowsPlatform";
      }

      if (Xpcom.isLinux()) {
        className = "com.teamdev.xpcom.impl.awt.linux.AwtLinuxPlatform";
      }

      if (Xpcom.isMacOSX()) {
        className = "com.teamdev.xpcom.impl.awt.macos.AwtMacPlatform";
      }

      loader = (Class<? extends XpcomPlatform>)Class.forName(className);
      return loader.newInstance();
    } catch (Exception e) {
      throw new RuntimeException("Cannot create platform instance", e);
    }
  }

  protected abstract void start();

  public static void initialize() {
    getInstance().start();
  }
}
