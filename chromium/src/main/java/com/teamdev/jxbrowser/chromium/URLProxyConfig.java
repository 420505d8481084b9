package com.teamdev.jxbrowser.chromium;

/**
 * Proxy settings read from a proxy auto-config file.
 */
public final class URLProxyConfig extends ProxyConfig {
    private final String proxyAutoConfigFileURL;

    public URLProxyConfig(String proxyAutoConfigFileURL) {
        this.proxyAutoConfigFileURL = proxyAutoConfigFileURL;
    }

    public String getProxyAutoConfigFileURL() {
        return proxyAutoConfigFileURL;
    }
}
