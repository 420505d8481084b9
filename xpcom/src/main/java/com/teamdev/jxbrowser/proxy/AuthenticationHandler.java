package com.teamdev.jxbrowser.proxy;

/**
 * Answers a proxy server's request for credentials; null gives none.
 */
public interface AuthenticationHandler {

  ProxyServerLogin authenticationRequired(ServerType serverType);
}
