package com.teamdev.jxbrowser.proxy;

/**
 * The user name and password given when a proxy server asks for them.
 */
public class ProxyServerLogin {

  private final String userName;
  private final String password;

  public ProxyServerLogin(String userName, String password) {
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
