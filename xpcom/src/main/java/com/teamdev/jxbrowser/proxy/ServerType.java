package com.teamdev.jxbrowser.proxy;

/**
 * The kinds of proxy server a browser can be configured with.
 */
public enum ServerType {
  HTTP, SSL, FTP, GOPHER, SOCKS
}
