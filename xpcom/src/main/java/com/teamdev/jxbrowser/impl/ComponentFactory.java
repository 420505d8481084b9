package com.teamdev.jxbrowser.impl;

/**
 * Creates and returns the web browser instance.
 */
public final class ComponentFactory {

  /**
   * Creates the web browser instance.
   *
   * @return the web browser instance.
   */
  public static WebBrowserImpl create() {
    // Each call returns a new, separate WebBrowserImpl.
    return new WebBrowserImpl();
  }

}
