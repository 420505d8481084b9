package com.teamdev.jxbrowser.chromium;

/**
 * How the browser reaches the network; with none set, the system proxy is used.
 */
public abstract class ProxyConfig {
}
