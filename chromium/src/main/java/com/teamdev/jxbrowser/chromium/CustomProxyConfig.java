package com.teamdev.jxbrowser.chromium;

/**
 * Proxy rules given by hand, with the hosts that bypass them.
 */
public final class CustomProxyConfig extends ProxyConfig {
    private final String proxyRules;
    private final String exceptions;

    public CustomProxyConfig(String proxyRules) {
        this(proxyRules, "");
    }

    public CustomProxyConfig(String proxyRules, String exceptions) {
        this.proxyRules = proxyRules;
        this.exceptions = exceptions;
    }

    public String getProxyRules() {
        return proxyRules;
    }

    public String getExceptions() {
        return exceptions;
    }
}
