package com.teamdev.jxbrowser.mozilla;

import com.teamdev.jxbrowser.proxy.ProxyServer;
import com.teamdev.jxbrowser.proxy.ServerType;
import com.teamdev.jxbrowser.proxy.impl.ProxyConfigurationListener;
import com.teamdev.xpcom.ProxyConfiguration;
import com.teamdev.xpcom.Services;

import java.net.URL;
import java.util.Map;

/**
 * Applies each change of the shared proxy settings to the engine's proxy preferences
 * (network.proxy.type: 0 direct, 1 manual, 2 automatic configuration URL, 4 detected on the
 * network).
 */
class MozillaProxyConfigurationListener implements ProxyConfigurationListener {

  private static final int DIRECT = 0;
  private static final int MANUAL = 1;
  private static final int AUTOCONFIG_URL = 2;
  private static final int AUTO_DETECT = 4;

  private final ProxyConfiguration configuration = Services.getProxyConfiguration();

  public void directConnectionApplied() {
    configuration.setType(DIRECT);
  }

  public void autoDetectApplied() {
    configuration.setType(AUTO_DETECT);
  }

  public void autoConfigURLApplied(URL url) {
    configuration.setAutoconfigUrl(url == null ? "" : url.toString());
    configuration.setType(AUTOCONFIG_URL);
  }

  public void manualConfigApplied(Map<ServerType, ProxyServer> servers) {
    configuration.setHttpHost("");
    configuration.setSslHost("");
    configuration.setFtpHost("");
    configuration.setGopherHost("");
    configuration.setSocksHost("");
    for (Map.Entry<ServerType, ProxyServer> entry : servers.entrySet()) {
      String host = entry.getValue().getHost();
      int port = entry.getValue().getPort();
      switch (entry.getKey()) {
        case HTTP:
          configuration.setHttpHost(host);
          configuration.setHttpPort(port);
          break;
        case SSL:
          configuration.setSslHost(host);
          configuration.setSslPort(port);
          break;
        case FTP:
          configuration.setFtpHost(host);
          configuration.setFtpPort(port);
          break;
        case GOPHER:
          configuration.setGopherHost(host);
          configuration.setGopherPort(port);
          break;
        case SOCKS:
          configuration.setSocksHost(host);
          configuration.setSocksPort(port);
          break;
      }
    }
    configuration.setType(MANUAL);
  }

  public void proxyExceptionsApplied(String exceptions) {
    configuration.setSkipProxyFor(exceptions);
  }
}
