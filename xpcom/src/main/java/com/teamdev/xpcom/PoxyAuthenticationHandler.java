package com.teamdev.xpcom;

/**
 * Answers a proxy server's request for credentials.
 */
public interface PoxyAuthenticationHandler {

  ProxyServerAuthInfo authenticationRequired();
}
