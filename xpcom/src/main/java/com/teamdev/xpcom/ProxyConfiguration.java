package com.teamdev.xpcom;

/**
 * The engine's proxy settings (the network.proxy preferences) and the handlers that answer proxy
 * servers' requests for credentials.
 */
public interface ProxyConfiguration {

  String getAutoconfigUrl();

  void setAutoconfigUrl(String value);

  String getFtpHost();

  void setFtpHost(String value);

  int getFtpPort();

  void setFtpPort(int value);

  String getGopherHost();

  void setGopherHost(String value);

  int getGopherPort();

  void setGopherPort(int value);

  String getHttpHost();

  void setHttpHost(String value);

  int getHttpPort();

  void setHttpPort(int value);

  String getSkipProxyFor();

  void setSkipProxyFor(String value);

  String getSocksHost();

  void setSocksHost(String value);

  int getSocksPort();

  void setSocksPort(int value);

  int getSocksVersion();

  void setSocksVersion(int value);

  String getSslHost();

  void setSslHost(String value);

  int getSslPort();

  void setSslPort(int value);

  int getType();

  void setType(int value);

  boolean getShareProxySettings();

  void setShareProxySettings(boolean value);

  void setPoxyAuthenticationHandler(ProxyServerType type, PoxyAuthenticationHandler handler);

  PoxyAuthenticationHandler getAuthenticationHandler(ProxyServerType type);
}
