/*
 * Hooks a proxy configuration into the XPCOM layer the first time initialize is called. That call
 * registers a configuration listener and installs an authentication adaptor for every XPCOM proxy
 * server type; once instance is set, later calls and their arguments are ignored.
 */
package com.teamdev.jxbrowser.mozilla;

import com.teamdev.xpcom.ProxyConfiguration;
import com.teamdev.xpcom.impl.DefaultProxyConfiguration;
import com.teamdev.xpcom.ProxyServerType;
import com.teamdev.jxbrowser.proxy.ServerType;
import com.teamdev.jxbrowser.proxy.impl.CommonProxyConfig;

class MozillaProxyInitializer {
    private static MozillaProxyInitializer instance;

    public static void initialize(CommonProxyConfig proxyConfig) {
        if (null == instance) {
            synchronized (MozillaProxyInitializer.class) {
                if (null == instance) {
                    instance = new MozillaProxyInitializer(proxyConfig);
                }
            }
        }
    }

    private MozillaProxyInitializer(CommonProxyConfig proxyConfig) {
        proxyConfig.addProxyConfigurationListener(new MozillaProxyConfigurationListener());
        final ProxyConfiguration proxyManager = DefaultProxyConfiguration.getInstance();
        for (ProxyServerType serverType : ProxyServerType.values()) {
            proxyManager.setPoxyAuthenticationHandler(serverType, new MozillaAuthenticationAdaptor(proxyConfig, toServerType(serverType)));
        }
    }

    private static ServerType toServerType(ProxyServerType serverType) {
        // Maps by position: the XPCOM constant at ordinal i becomes the ServerType at index i, so
        // both enums must list types in the same order, or this throws
        // ArrayIndexOutOfBoundsException.
        return ServerType.values()[serverType.ordinal()];
    }
}
