package com.teamdev.xpcom;

/**
 * The kinds of proxy server the engine's preferences know (network.proxy.http, .ssl, .ftp, .gopher,
 * .socks); a URI scheme upper-cased names one of them.
 */
public enum ProxyServerType {
  HTTP, SSL, FTP, GOPHER, SOCKS
}
