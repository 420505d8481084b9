package com.teamdev.jxbrowser;

/**
 * The engines a browser can be built on. Each constant's name is its key in browsers.properties.
 */
public enum BrowserType {
  Mozilla, IE;

  /**
   * @return the engine this platform has: Internet Explorer on Windows, Mozilla elsewhere
   */
  public static BrowserType getPlatformSpecificBrowser() {
    return System.getProperty("os.name", "").startsWith("Windows") ? IE : Mozilla;
  }
}
