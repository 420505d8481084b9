package com.jniwrapper.win32.ie;

import com.jniwrapper.win32.ie.proxy.ProxyConfiguration;

/**
 * Stand-in for the IE bridge type com.jniwrapper.win32.ie.Browsers (the maker's library, not
 * fetched): the proxy settings that all browsers of the process share. There is no system proxy
 * setting here: the settings are held in the process, a copy handed out and taken in.
 */
public class Browsers {

  private static ProxyConfiguration proxy = new ProxyConfiguration();

  public static synchronized ProxyConfiguration getProxy() {
    return new ProxyConfiguration(proxy);
  }

  public static synchronized void setProxy(ProxyConfiguration configuration) {
    proxy = new ProxyConfiguration(configuration);
  }
}
