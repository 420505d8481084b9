/*
 * Connects the library-wide proxy settings to the native Internet Explorer proxy configuration,
 * and supplies HTTP proxy credentials to browser peers. The constructor fetches the shared
 * CommonProxyConfig and registers a listener on it. That listener copies each applied mode
 * (direct, auto-detect, auto-config URL or manual servers) into a ProxyConfiguration read from
 * Browsers.getProxy and writes it back with Browsers.setProxy. The constructor also builds one
 * authentication handler, which setAuthenticationHandler installs on any IEBrowser's peer. That
 * handler's onAuthenticate fills the state that its getUserName and getPassword read afterwards.
 */
package com.teamdev.jxbrowser.ie;

import com.jniwrapper.win32.ie.Browsers;
import com.jniwrapper.win32.ie.WebBrowser;
import com.jniwrapper.win32.ie.event.AuthenticationHandler;
import com.jniwrapper.win32.ie.proxy.ProxyConfiguration;
import com.teamdev.jxbrowser.BrowserServices;
import com.teamdev.jxbrowser.proxy.ProxyServer;
import com.teamdev.jxbrowser.proxy.ProxyServerLogin;
import com.teamdev.jxbrowser.proxy.ServerType;
import com.teamdev.jxbrowser.proxy.impl.CommonProxyConfig;
import com.teamdev.jxbrowser.proxy.impl.ProxyConfigurationListener;

import java.awt.Dimension;
import java.net.URL;
import java.util.Map;
import java.util.Set;

class IEProxyConfig {

    // connection types passed to ProxyConfiguration.setConnectionType
    private static final int CONNECTION_DIRECT = 1;
    private static final int CONNECTION_PROXY = 2;
    private static final int CONNECTION_AUTOCONFIG_URL = 4;
    private static final int CONNECTION_AUTODETECT = 8;

    // proxy protocol slots used by ProxyConfiguration
    private static final int PROXY_HTTP = 0;
    /**
     * Slot indexes passed as the second argument of setProxy, setUserName and setPassowrd. They
     * choose which protocol's proxy entry is written.
     */
    private static final int PROXY_HTTPS = 1;
    private static final int PROXY_FTP = 2;
    private static final int PROXY_SOCKS = 3;
    private static final int PROXY_GOPHER = 4;

    /**
     * Set only by register(). Instances built directly with the constructor are not stored here.
     */
    private static IEProxyConfig instance;

    private final CommonProxyConfig proxyConfig;
    private final DefaultHttpProxyAuthenticationHandler authenticationHandler;

    public static void register() {
        // The first null check avoids taking the lock once an instance exists. The second, inside
        // the lock, stops two threads that both saw null from each creating one.
        if (null == instance) {
            synchronized (IEProxyConfig.class) {
                if (null == instance) {
                    instance = new IEProxyConfig();
                }
            }
        }
    }

    public void setAuthenticationHandler(final IEBrowser browser) {
        // The same handler object is installed on every browser passed to this instance, so those
        // peers share its credential state.
        browser.getPeer().setAuthenticationHandler(authenticationHandler);
    }

    IEProxyConfig() {
        // The cast requires the proxy service to return a CommonProxyConfig; any other type throws
        // ClassCastException here.
        proxyConfig = (CommonProxyConfig) BrowserServices.getInstance().getProxyConfig();

        // add the default config listener
        proxyConfig.addProxyConfigurationListener(new DefaultProxyConfigurationListener());

        authenticationHandler = new DefaultHttpProxyAuthenticationHandler();
    }

    private class DefaultHttpProxyAuthenticationHandler implements AuthenticationHandler {

        /**
         * These are fields rather than locals because onAuthenticate stores the handler and its
         * answer for the later getUserName and getPassword calls to read.
         */
        private com.teamdev.jxbrowser.proxy.AuthenticationHandler handler;
        private ProxyServerLogin data;

        /**
         * If no HTTP handler is registered, data is not cleared, but the getters test handler
         * first, so any stale data is then ignored.
         */
        public void onAuthenticate() {
            handler = BrowserServices.getInstance().getProxyConfig().getAuthenticationHandler(ServerType.HTTP);
            if (null != handler) {
                data = handler.authenticationRequired(ServerType.HTTP);
            }
        }

        /**
         * Three cases. With no handler, the name comes from the HTTP server in the current proxy
         * configuration. If the handler returned a login, its name is used. If it returned null,
         * an empty string is sent.
         */
        public String getUserName() {
            if (null == handler) {
                ProxyServer server = BrowserServices.getInstance().getProxyConfig()
                        .getCurrentConfiguration().get(ServerType.HTTP);
                return server.getUserName();
            } else if (null != data) {
                return data.getUserName();
            } else {
                return "";
            }
        }

        /**
         * Follows the same three cases as getUserName, returning the password instead.
         */
        public String getPassword() {
            if (null == handler) {
                ProxyServer server = BrowserServices.getInstance().getProxyConfig()
                        .getCurrentConfiguration().get(ServerType.HTTP);
                return server.getPassword();
            } else if (null != data) {
                return data.getPassword();
            } else {
                return "";
            }
        }

        /**
         * This and the three callbacks below return false or null without acting. Only
         * onAuthenticate and the credential getters carry behavior in this handler.
         */
        public boolean beforeNavigate(WebBrowser webBrowser, String url, String frameName, String s2, String s3) {
            return false;
        }

        public boolean beforeFileDownload() {
            return false;
        }

        public boolean windowClosing(boolean isChildWindow) {
            return false;
        }

        public Dimension clientAreaSizeRequested(Dimension frameBounds) {
            return null;
        }
    }

    private class DefaultProxyConfigurationListener implements ProxyConfigurationListener {

        private ProxyConfiguration proxyConfiguration;

        /**
         * Building the listener reads the current native proxy settings, forces a direct
         * connection and writes that back. Each new IEProxyConfig therefore resets the native mode
         * to direct until another mode is applied.
         */
        public DefaultProxyConfigurationListener() {
            proxyConfiguration = Browsers.getProxy();
            proxyConfiguration.setConnectionType(CONNECTION_DIRECT);
            Browsers.setProxy(proxyConfiguration);
        }

        public void autoConfigURLApplied(URL url) {
            proxyConfiguration.setConnectionType(CONNECTION_AUTOCONFIG_URL);
            // The auto-config address is stored as the URL's string form, next to the
            // connection-type change.
            proxyConfiguration.setAutoconfigProxyAddress(url.toString());
            Browsers.setProxy(proxyConfiguration);
        }

        public void autoDetectApplied() {
            proxyConfiguration.setConnectionType(CONNECTION_AUTODETECT);
            Browsers.setProxy(proxyConfiguration);
        }

        public void directConnectionApplied() {
            proxyConfiguration.setConnectionType(CONNECTION_DIRECT);
            Browsers.setProxy(proxyConfiguration);
        }

        public void manualConfigApplied(Map<ServerType, ProxyServer> data) {
            // Each entry is written as "host:port" into its protocol's slot. For example, an HTTP
            // server with host h and port 8080 becomes "h:8080" in slot 0, together with its user
            // name and password. Server types without a branch below are skipped, and slots absent
            // from the map keep their earlier native values.
            proxyConfiguration.setConnectionType(CONNECTION_PROXY);

            Set<Map.Entry<ServerType, ProxyServer>> entrySet = data.entrySet();
            for (Map.Entry<ServerType, ProxyServer> entry : entrySet) {
                ServerType type = entry.getKey();

                if (ServerType.HTTP == type) {
                    proxyConfiguration.setProxy(entry.getValue().getHost() + ":" + entry.getValue().getPort(), PROXY_HTTP);
                    proxyConfiguration.setUserName(entry.getValue().getUserName(), PROXY_HTTP);
                    proxyConfiguration.setPassowrd(entry.getValue().getPassword(), PROXY_HTTP);
                } else if (ServerType.SSL == type) {
                    proxyConfiguration.setProxy(entry.getValue().getHost() + ":" + entry.getValue().getPort(), PROXY_HTTPS);
                    proxyConfiguration.setUserName(entry.getValue().getUserName(), PROXY_HTTPS);
                    proxyConfiguration.setPassowrd(entry.getValue().getPassword(), PROXY_HTTPS);
                } else if (ServerType.FTP == type) {
                    proxyConfiguration.setProxy(entry.getValue().getHost() + ":" + entry.getValue().getPort(), PROXY_FTP);
                    proxyConfiguration.setUserName(entry.getValue().getUserName(), PROXY_FTP);
                    proxyConfiguration.setPassowrd(entry.getValue().getPassword(), PROXY_FTP);
                } else if (ServerType.GOPHER == type) {
                    proxyConfiguration.setProxy(entry.getValue().getHost() + ":" + entry.getValue().getPort(), PROXY_GOPHER);
                    proxyConfiguration.setUserName(entry.getValue().getUserName(), PROXY_GOPHER);
                    proxyConfiguration.setPassowrd(entry.getValue().getPassword(), PROXY_GOPHER);
                } else if (ServerType.SOCKS == type) {
                    proxyConfiguration.setProxy(entry.getValue().getHost() + ":" + entry.getValue().getPort(), PROXY_SOCKS);
                    proxyConfiguration.setUserName(entry.getValue().getUserName(), PROXY_SOCKS);
                    proxyConfiguration.setPassowrd(entry.getValue().getPassword(), PROXY_SOCKS);
                }
            }

            // The native setting is written once, after all slots are filled, so a partly filled
            // configuration is never applied.
            Browsers.setProxy(proxyConfiguration);
        }
    }
}
