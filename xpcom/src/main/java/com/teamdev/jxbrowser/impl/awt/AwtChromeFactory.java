/*
 * Selects once, by operating system and on Linux by JDK version, which platform chrome class to
 * load, and caches it in a static field. createChrome then makes a new instance of that class on
 * each call. getInstance must have run before createChrome, because createChrome reads the cached
 * class.
 */
package com.teamdev.jxbrowser.impl.awt;

import com.teamdev.xpcom.Xpcom;

public class AwtChromeFactory {
  private static Class chromeClass;

  private AwtChromeFactory() {
  }

  public static AwtChromeFactory getInstance() {
    String className = null;
    try {
      if (chromeClass == null) {
        if (Xpcom.isWindows()) {
          className = "com.teamdev.jxbrowser.impl.awt.windows.WindowsAwtWebBrowserChrome";
        }

        if (Xpcom.isLinux()) {
          if (Xpcom.isJDK5()) {
            className = "com.teamdev.jxbrowser.impl.awt.linux.LinuxJdk5AwtWebBrowserChrome";
          }
          else if (Xpcom.isJDK6()) {
            className = "com.teamdev.jxbrowser.impl.awt.linux.LinuxAwtWebBrowserChrome";
          }
        }

        if (Xpcom.isMacOSX()) {
          className = "com.teamdev.jxbrowser.impl.awt.macos.MacAwtWebBrowserChrome";
        }

        // If none of the checks matched, className is still null and this lookup fails. The catch
        // below rethrows any failure as a RuntimeException. On success the class is cached, so
        // later calls skip the checks.
        chromeClass = Class.forName(className, true, AwtChromeFactory.class.getClassLoader());
      }
    }
    catch (final Exception e) {
      throw new RuntimeException("Cannot create chrome factory" + className, e);
    }
    return new AwtChromeFactory();
  }

  public static AwtWebBrowserChrome createChrome() throws IllegalAccessException, InstantiationException {
    return (AwtWebBrowserChrome) chromeClass.newInstance();
  }

}
