package com.teamdev.jxbrowser.proxy;

import com.teamdev.jxbrowser.proxy.impl.ProxyConfigurationListener;

import java.net.URL;
import java.util.Map;

/**
 * The proxy settings shared by all browsers; each engine follows them through its listener.
 */
public interface ProxyConfig {

  void addProxyConfigurationListener(ProxyConfigurationListener listener);

  void removeProxyConfigurationListener(ProxyConfigurationListener listener);

  ProxyConfigType getType();

  void setDirectConnection();

  void setAutoDetectForNetwork(boolean autoDetect);

  URL getAutoConfigUrl();

  void setAutoConfigUrl(URL autoConfigUrl);

  String getExceptions();

  void setExceptions(String exceptions);

  Map<ServerType, ProxyServer> getCurrentConfiguration();

  void setConfigurationManually(Map<ServerType, ProxyServer> configuration);

  void setProxy(ServerType type, ProxyServer proxyServer);

  AuthenticationHandler getAuthenticationHandler(ServerType type);

  void setAuthenticationHandler(ServerType type, AuthenticationHandler handler);
}
