package com.teamdev.jxbrowser.mozilla;

import com.teamdev.jxbrowser.proxy.AuthenticationHandler;
import com.teamdev.jxbrowser.proxy.ProxyServerLogin;
import com.teamdev.jxbrowser.proxy.ServerType;
import com.teamdev.jxbrowser.proxy.impl.CommonProxyConfig;
import com.teamdev.xpcom.PoxyAuthenticationHandler;
import com.teamdev.xpcom.ProxyServerAuthInfo;

/**
 * Answers the engine's request for a proxy server's credentials with the handler set for that
 * server type in the shared proxy settings; without a handler or a login there are none.
 */
class MozillaAuthenticationAdaptor implements PoxyAuthenticationHandler {

  private final CommonProxyConfig proxyConfig;
  private final ServerType serverType;

  MozillaAuthenticationAdaptor(CommonProxyConfig proxyConfig, ServerType serverType) {
    this.proxyConfig = proxyConfig;
    this.serverType = serverType;
  }

  public ProxyServerAuthInfo authenticationRequired() {
    AuthenticationHandler handler = proxyConfig.getAuthenticationHandler(serverType);
    ProxyServerLogin login = handler == null ? null : handler.authenticationRequired(serverType);
    return login == null ? null : new ProxyServerAuthInfo(login.getUserName(), login.getPassword());
  }
}
