package com.teamdev.jxbrowser.mozilla;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.teamdev.jxbrowser.proxy.ProxyServer;
import com.teamdev.jxbrowser.proxy.ProxyServerLogin;
import com.teamdev.jxbrowser.proxy.ServerType;
import com.teamdev.jxbrowser.proxy.impl.CommonProxyConfig;
import com.teamdev.xpcom.ProxyConfiguration;
import com.teamdev.xpcom.ProxyServerAuthInfo;
import com.teamdev.xpcom.ProxyServerType;
import com.teamdev.xpcom.Services;
import com.teamdev.xpcom.TestEngineThread;

import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Browser family's proxy configuration applied to the engine's proxy preferences.
 */
class MozillaProxyTest {

  private static final CommonProxyConfig PROXY_CONFIG = new CommonProxyConfig();

  @BeforeAll
  static void start() throws InterruptedException {
    TestEngineThread.start();
    MozillaProxyInitializer.initialize(PROXY_CONFIG);
  }

  @Test
  void proxySettingsReachTheEnginePreferences() {
    ProxyConfiguration engine = Services.getProxyConfiguration();

    PROXY_CONFIG.setProxy(ServerType.SSL, new ProxyServer("secure.localhost", 8443));
    assertEquals("secure.localhost", engine.getSslHost());
    assertEquals(8443, engine.getSslPort());
    assertEquals(1, engine.getType());

    // a manual configuration without the SSL server leaves the engine none for SSL
    PROXY_CONFIG.setConfigurationManually(Map.of(ServerType.HTTP, new ProxyServer("web.localhost", 8080)));
    assertEquals("web.localhost", engine.getHttpHost());
    assertEquals("", engine.getSslHost());

    PROXY_CONFIG.setExceptions("localhost, 127.0.0.1");
    assertEquals("localhost, 127.0.0.1", engine.getSkipProxyFor());

    PROXY_CONFIG.setDirectConnection();
    assertEquals(0, engine.getType());
  }

  @Test
  void engineAsksTheHandlerOfItsServerTypeForCredentials() {
    ProxyConfiguration engine = Services.getProxyConfiguration();
    PROXY_CONFIG.setAuthenticationHandler(ServerType.FTP,
        serverType -> new ProxyServerLogin("user-" + serverType, "secret"));

    ProxyServerAuthInfo login = engine.getAuthenticationHandler(ProxyServerType.FTP).authenticationRequired();
    assertEquals("user-FTP", login.getUserName());
    assertEquals("secret", login.getPassword());
    assertNull(engine.getAuthenticationHandler(ProxyServerType.HTTP).authenticationRequired());
  }
}
