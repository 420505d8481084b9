/*
 * Holds the settings used to create a browser: a required cache directory path fixed at
 * construction and an optional proxy configuration that stays null unless set.
 */
package com.teamdev.jxbrowser.chromium;

public class CreateParams {

    private final String cacheDirAbsolutePath;
    private ProxyConfig proxyConfig;

    /**
     * Uses the default Chromium directory under the system temp dir and does not read any
     * chromium.dir override.
     */
    public static CreateParams createDefault() {
        return new CreateParams(BrowserPreferences.getDefaultChromiumDir());
    }

    public CreateParams(String cacheDirAbsolutePath) {
        if (cacheDirAbsolutePath == null) {
            throw new IllegalArgumentException("The cacheDirAbsolutePath parameter cannot be null.");
        }
        this.cacheDirAbsolutePath = cacheDirAbsolutePath;
    }

    /**
     * A proxy config, once set, can be replaced but not cleared back to null.
     */
    public void setProxyConfig(ProxyConfig proxyConfig) {
        if (proxyConfig == null) {
            throw new IllegalArgumentException("The proxyConfig parameter cannot be null.");
        }
        this.proxyConfig = proxyConfig;
    }

    public final String getCacheDir()  {
        return cacheDirAbsolutePath;
    }

    public final ProxyConfig getProxyConfig() {
        return proxyConfig;
    }
}
