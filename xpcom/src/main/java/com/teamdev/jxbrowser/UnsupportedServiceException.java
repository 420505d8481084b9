package com.teamdev.jxbrowser;

public class UnsupportedServiceException extends RuntimeException {
  public UnsupportedServiceException() {}
  public UnsupportedServiceException(String message) { super(message); }
  public UnsupportedServiceException(String service, BrowserType browserType) {
    super(service + " is not supported by " + browserType);
  }
}
