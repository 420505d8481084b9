package com.jniwrapper.win32.ie;

/** Stand-in for the IE bridge type com.jniwrapper.win32.ie.Browsers (the maker's library, not fetched): the members the code calls. */
public class Browsers {
  public static com.jniwrapper.win32.ie.proxy.ProxyConfiguration getProxy() { return null; }
  public static void setProxy(com.jniwrapper.win32.ie.proxy.ProxyConfiguration a0) { }
}
