package com.teamdev.jxbrowser.proxy;

/**
 * A proxy server: host, port and the credentials to log in with.
 */
public class ProxyServer {

  private final String host;
  private final int port;
  private final String userName;
  private final String password;

  public ProxyServer(String host, int port) {
    this(host, port, null, null);
  }

  public ProxyServer(String host, int port, String userName, String password) {
    this.host = host;
    this.port = port;
    this.userName = userName;
    this.password = password;
  }

  public String getHost() {
    return host;
  }

  public int getPort() {
    return port;
  }

  public String getUserName() {
    return userName;
  }

  public String getPassword() {
    return password;
  }
}
