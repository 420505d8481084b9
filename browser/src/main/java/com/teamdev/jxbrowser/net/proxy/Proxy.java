package com.teamdev.jxbrowser.net.proxy;

/**
 * The proxy that the engine's profile sends its requests through.
 */
public interface Proxy {

    /**
     * Makes the profile's requests go as {@code config} says.
     */
    void config(ProxyConfig config);
}
