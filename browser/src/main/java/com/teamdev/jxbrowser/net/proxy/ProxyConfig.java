package com.teamdev.jxbrowser.net.proxy;

import static com.teamdev.jxbrowser.internal.util.Preconditions.checkNotNull;

/**
 * How requests go: through the system's proxy, directly, through a proxy found on the network,
 * through the proxies a PAC script names, or through the proxies of the given rules.
 */
public final class ProxyConfig {

    /**
     * The kinds of proxy configuration.
     */
    public enum Type {
        SYSTEM,
        DIRECT,
        AUTO_DETECT,
        PAC,
        CUSTOM
    }

    private final Type type;
    private final String rules;
    private final String exceptions;
    private final String pacUrl;

    private ProxyConfig(Type type, String rules, String exceptions, String pacUrl) {
        this.type = type;
        this.rules = rules;
        this.exceptions = exceptions;
        this.pacUrl = pacUrl;
    }

    /** Requests go through the proxy the system is set to. */
    public static ProxyConfig system() {
        return new ProxyConfig(Type.SYSTEM, "", "", "");
    }

    /** Requests go to their servers directly. */
    public static ProxyConfig direct() {
        return new ProxyConfig(Type.DIRECT, "", "", "");
    }

    /** Requests go through the proxy found on the network. */
    public static ProxyConfig autoDetect() {
        return new ProxyConfig(Type.AUTO_DETECT, "", "", "");
    }

    /** Requests go through the proxies that the PAC script at {@code pacUrl} names. */
    public static ProxyConfig pac(String pacUrl) {
        return new ProxyConfig(Type.PAC, "", "", checkNotNull(pacUrl));
    }

    /**
     * Requests go through the proxies of {@code rules} (such as {@code host:port} or
     * {@code http=host:port;https=host:port}), except those to the hosts of {@code exceptions}
     * (such as {@code localhost,*.example.com}).
     */
    public static ProxyConfig custom(String rules, String exceptions) {
        return new ProxyConfig(Type.CUSTOM, checkNotNull(rules), checkNotNull(exceptions), "");
    }

    public Type type() {
        return type;
    }

    public String rules() {
        return rules;
    }

    public String exceptions() {
        return exceptions;
    }

    public String pacUrl() {
        return pacUrl;
    }
}
