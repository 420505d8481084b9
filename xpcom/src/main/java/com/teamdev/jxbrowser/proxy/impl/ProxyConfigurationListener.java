package com.teamdev.jxbrowser.proxy.impl;

import com.teamdev.jxbrowser.proxy.ProxyServer;
import com.teamdev.jxbrowser.proxy.ServerType;

import java.net.URL;
import java.util.Map;

/**
 * Told each change of the proxy settings, so an engine can apply it.
 */
public interface ProxyConfigurationListener {

  void directConnectionApplied();

  void autoDetectApplied();

  void autoConfigURLApplied(URL url);

  void manualConfigApplied(Map<ServerType, ProxyServer> configuration);

  /** An engine that cannot apply exceptions leaves them aside. */
  default void proxyExceptionsApplied(String exceptions) {
  }
}
