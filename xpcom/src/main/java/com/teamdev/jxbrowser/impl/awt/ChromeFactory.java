/*
 * Chooses a platform-specific chrome class name from the OS and JDK checks and loads it once into
 * a static field. newChrome then instantiates that class reflectively, so create must run before
 * newChrome.
 */
package com.teamdev.jxbrowser.impl.awt;

import com.teamdev.xpcom.Xpcom;

/**
 * Creates chrome instances.
 */
public class ChromeFactory {
  private static Class chromeClass;

  private ChromeFactory() {
  }

  public static ChromeFactory create() {
    String className = null;
    try {
      // The name is resolved only on the first call; later calls reuse the loaded class.
      if (chromeClass == null) {
        if (Xpcom.isWindows()) {
          className = "com.teamdev.jxbrowser.impl.awt.windows.WindowsAwtWebBrowserChrome";
        }
        if (Xpcom.isLinux()) {
          if (Xpcom.isJDK5()) {
            className = "com.teamdev.jxbrowser.impl.awt.linux.LinuxJdk5AwtWebBrowserChrome";
          } else if (Xpcom.isJDK6()) {
            className = "com.teamdev.jxbrowser.impl.awt.linux.LinuxAwtWebBrowserChrome";
          }
        }
        if (Xpcom.isMacOSX()) {
          className = "com.teamdev.jxbrowser.impl.awt.macos.MacAwtWebBrowserChrome";
        }

        // If no branch matched, className is null and forName throws, which the catch below wraps
        // in a RuntimeException.
        chromeClass = Class.forName(className, true, ChromeFactory.class.getClassLoader());
      }
    } catch (Exception e) {
      throw new RuntimeException("Cannot create chrome factory" + className, e);
    }
    return new ChromeFactory();
  }

  public static AwtWebBrowserChrome newChrome() throws IllegalAccessException, InstantiationException {
    return (AwtWebBrowserChrome) chromeClass.newInstance();
  }

}
