package com.teamdev.xpcom;

import com.teamdev.xpcom.impl.DefaultProxyConfiguration;

import org.mozilla.interfaces.nsIPrefBranch;
import org.mozilla.interfaces.nsIPrefService;

/**
 * Provides access to different browser's services, such as
 * proxy configuration, settings of user agent, etc.
 *
 */
public class Services {

    /**
     * Sets the extra user agent string.
     *
     * @param userAgent the user agent string.
     */
    public static void setUserAgent(String userAgent) {
        final ProxyManager proxyManager = ProxyManager.getInstance();
        // Preference calls go through a synchronous main-thread proxy.
        final nsIPrefService prefService =
                (nsIPrefService) proxyManager.proxyForObject(
                        XPCOMManager.getInstance().getService(
                                "@mozilla.org/preferences-service;1",
                                nsIPrefService.class), nsIPrefService.class, true);

        // The branch prefix and the key "firefox" combine into the preference
        // "general.useragent.extra.firefox".
        final nsIPrefBranch generalGranch = (nsIPrefBranch) proxyManager.proxyForObject(
                prefService.getBranch("general.useragent.extra."),
                nsIPrefBranch.class, true);

        generalGranch.setCharPref("firefox", userAgent);
    }

    /**
     * Returns current proxy configuration.
     *
     * @return proxy configuration.
     */
    public static ProxyConfiguration getProxyConfiguration() {
        return DefaultProxyConfiguration.getInstance();
    }

}
