package com.jniwrapper.win32.ie.proxy;

/**
 * Stand-in for the IE bridge type com.jniwrapper.win32.ie.proxy.ProxyConfiguration (the maker's
 * library, not fetched): a connection type, an automatic configuration address, and an address,
 * user name and password for each proxy slot (HTTP, HTTPS, FTP, SOCKS, Gopher).
 */
public class ProxyConfiguration {

  private static final int SLOTS = 5;

  private int connectionType;
  private String autoconfigProxyAddress;
  private final String[] proxies = new String[SLOTS];
  private final Object[] userNames = new Object[SLOTS];
  private final Object[] passwords = new Object[SLOTS];

  public ProxyConfiguration() {
  }

  public ProxyConfiguration(ProxyConfiguration other) {
    connectionType = other.connectionType;
    autoconfigProxyAddress = other.autoconfigProxyAddress;
    System.arraycopy(other.proxies, 0, proxies, 0, SLOTS);
    System.arraycopy(other.userNames, 0, userNames, 0, SLOTS);
    System.arraycopy(other.passwords, 0, passwords, 0, SLOTS);
  }

  public void setConnectionType(int connectionType) {
    this.connectionType = connectionType;
  }

  public void setAutoconfigProxyAddress(String address) {
    autoconfigProxyAddress = address;
  }

  public void setProxy(String address, int slot) {
    proxies[slot] = address;
  }

  public void setUserName(Object userName, int slot) {
    userNames[slot] = userName;
  }

  public void setPassowrd(Object password, int slot) {
    passwords[slot] = password;
  }
}
