package com.teamdev.jxbrowser;

/**
 * Thrown when no engine of the requested type can be had on this platform.
 */
public class UnsupportedBrowserTypeException extends RuntimeException {

  private final BrowserType browserType;

  public UnsupportedBrowserTypeException(BrowserType browserType, String message) {
    super(message);
    this.browserType = browserType;
  }

  public BrowserType getBrowserType() {
    return browserType;
  }
}
