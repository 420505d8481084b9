package com.teamdev.jxbrowser.mozilla15;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teamdev.jxbrowser.proxy.ProxyServer;
import com.teamdev.jxbrowser.proxy.ServerType;
import com.teamdev.jxbrowser.proxy.impl.CommonProxyConfig;

import org.junit.jupiter.api.Test;
import org.mozilla.interfaces.nsIPrefBranch;
import org.mozilla.interfaces.nsIPrefService;
import org.mozilla.xpcom.Mozilla;

/**
 * The 1.5 browser's proxy configuration, as its factory registers it (the factory class itself
 * stops at the library's licence check): each change of the shared settings reaches the 1.5
 * engine's proxy preferences.
 */
class MozillaProxyConfigTest {

  @Test
  void proxySettingsReachTheEnginePreferences() {
    CommonProxyConfig proxyConfig = new CommonProxyConfig();
    MozillaProxyConfig.register(proxyConfig);
    nsIPrefBranch preferences = ((nsIPrefService) Mozilla.getInstance().getServiceManager()
        .getServiceByContractID("@mozilla.org/preferences-service;1",
            nsIPrefService.NS_IPREFSERVICE_IID)).getBranch("network.proxy.");

    proxyConfig.setProxy(ServerType.SSL, new ProxyServer("secure.localhost", 8443));
    assertEquals("secure.localhost", preferences.getCharPref("ssl"));
    assertEquals(8443, preferences.getIntPref("ssl_port"));
    assertEquals(1, preferences.getIntPref("type"));

    proxyConfig.setExceptions("localhost, 127.0.0.1");
    assertEquals("localhost, 127.0.0.1", preferences.getCharPref("no_proxies_on"));

    proxyConfig.setDirectConnection();
    assertEquals(0, preferences.getIntPref("type"));
  }
}
