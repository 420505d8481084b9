package com.teamdev.jxbrowser.security;

public enum HttpSecurityAction {
  DEFAULT;
  public static final long ABORT = 0;
  public static final long CONTINUE = 0;
}
