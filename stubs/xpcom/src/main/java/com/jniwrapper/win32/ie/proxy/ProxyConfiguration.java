package com.jniwrapper.win32.ie.proxy;

/** Stand-in for the IE bridge type com.jniwrapper.win32.ie.proxy.ProxyConfiguration (the maker's library, not fetched): the members the code calls. */
public interface ProxyConfiguration {
  void setAutoconfigProxyAddress(java.lang.String a0);
  void setConnectionType(int a0);
  void setPassowrd(java.lang.Object a0, int a1);
  void setProxy(java.lang.String a0, int a1);
  void setUserName(java.lang.Object a0, int a1);
}
