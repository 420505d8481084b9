package com.teamdev.xpcom;

/**
 * A user name and password for a proxy server.
 */
public class ProxyServerAuthInfo {

  private final String userName;
  private final String password;

  public ProxyServerAuthInfo(String userName, String password) {
    this.userName = userName;
    this.password = password;
  }

  public String getUserName() {
    return userName;
  }

  public String getPassword() {
    return password;
  }
}
