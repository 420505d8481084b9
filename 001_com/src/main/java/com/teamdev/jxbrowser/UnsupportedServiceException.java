package com.teamdev.jxbrowser;

public class UnsupportedServiceException extends RuntimeException {
  public UnsupportedServiceException() {}
  public UnsupportedServiceException(String message) { super(message); }
  public UnsupportedServiceException(java.lang.String a0, java.lang.Object a1) { super(a0); }
}
