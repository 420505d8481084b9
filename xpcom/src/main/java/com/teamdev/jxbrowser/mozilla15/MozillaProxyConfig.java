package com.teamdev.jxbrowser.mozilla15;

import com.teamdev.jxbrowser.gecko15.xpcom.XPCOM;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIPrefBranch;
import com.teamdev.jxbrowser.proxy.ProxyConfig;
import com.teamdev.jxbrowser.proxy.ProxyServer;
import com.teamdev.jxbrowser.proxy.ServerType;
import com.teamdev.jxbrowser.proxy.impl.ProxyConfigurationListener;

import java.net.URL;
import java.util.Map;

/**
 * Applies each change of the shared proxy settings to the 1.5 engine's proxy preferences
 * (network.proxy.type: 0 direct, 1 manual, 2 automatic configuration URL, 4 detected on the
 * network), registered once per process.
 */
final class MozillaProxyConfig implements ProxyConfigurationListener {

  private static final int DIRECT = 0;
  private static final int MANUAL = 1;
  private static final int AUTOCONFIG_URL = 2;
  private static final int AUTO_DETECT = 4;

  private static MozillaProxyConfig instance;

  private MozillaProxyConfig() {
  }

  static synchronized void register(ProxyConfig proxyConfig) {
    if (instance == null) {
      instance = new MozillaProxyConfig();
      proxyConfig.addProxyConfigurationListener(instance);
    }
  }

  public void directConnectionApplied() {
    setPref("type", DIRECT);
  }

  public void autoDetectApplied() {
    setPref("type", AUTO_DETECT);
  }

  public void autoConfigURLApplied(URL url) {
    setPref("autoconfig_url", url == null ? "" : url.toString());
    setPref("type", AUTOCONFIG_URL);
  }

  public void manualConfigApplied(Map<ServerType, ProxyServer> configuration) {
    // a server type the configuration omits is left without a host
    for (ServerType type : ServerType.values()) {
      setPref(type.name().toLowerCase(), "");
    }
    for (Map.Entry<ServerType, ProxyServer> entry : configuration.entrySet()) {
      // the preferences are named after the server types: http, ssl, ftp, gopher, socks
      String name = entry.getKey().name().toLowerCase();
      setPref(name, entry.getValue().getHost());
      setPref(name + "_port", entry.getValue().getPort());
    }
    setPref("type", MANUAL);
  }

  public void proxyExceptionsApplied(String exceptions) {
    setPref("no_proxies_on", exceptions);
  }

  private static void setPref(final String name, final Object value) {
    XPCOM.invokeAndWait(new Runnable() {
      public void run() {
        nsIPrefBranch preferences =
            XPCOM.getService("@mozilla.org/preferences-service;1", nsIPrefBranch.class);
        if (value instanceof Integer) {
          preferences.setIntPref("network.proxy." + name, (Integer) value);
        } else {
          preferences.setCharPref("network.proxy." + name, (String) value);
        }
      }
    });
  }
}
