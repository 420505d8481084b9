/*
 * Reads and writes the Mozilla proxy preferences under the network.proxy. branch, and keeps a map
 * of proxy authentication handlers keyed by server type. Every preference accessor looks up the
 * preferences service afresh inside a Runnable. Getters run that Runnable through
 * Xpcom.invokeAndWait and pass the value out through a one-element array, while setters hand it to
 * Xpcom.invokeLater. The handler map is plain Java state, used directly on the calling thread with
 * no Xpcom call. One shared instance is created by double-checked locking in getInstance.
 */
package com.teamdev.xpcom.impl;

import com.teamdev.xpcom.PoxyAuthenticationHandler;
import com.teamdev.xpcom.ProxyConfiguration;
import com.teamdev.xpcom.ProxyServerType;
import com.teamdev.xpcom.Xpcom;

import java.util.Map;
import java.util.TreeMap;

import org.mozilla.interfaces.nsIPrefBranch;
import org.mozilla.interfaces.nsIPrefService;
import org.mozilla.interfaces.nsIServiceManager;
import org.mozilla.xpcom.Mozilla;
import org.mozilla.xpcom.XPCOMException;

/**
 * Implementation of {@link com.teamdev.xpcom.ProxyConfiguration}
 */
public class ProxyConfigurationImpl implements ProxyConfiguration {
    /**
     * volatile makes the fully built instance visible to threads that skip the synchronized block
     * in getInstance.
     */
    private static volatile ProxyConfigurationImpl instance;
    /**
     * A TreeMap with no comparator orders keys by natural ordering, so every key must be
     * comparable with the others, and a null key is rejected with NullPointerException.
     */
    private final Map authHandlers = new TreeMap();

    /**
     * The outer null check avoids locking once the instance exists. The inner check, made under
     * the lock, stops two threads that both saw null from each creating an instance.
     */
    public static ProxyConfiguration getInstance() {
        if (null == instance) {
            synchronized (ProxyConfigurationImpl.class) {
                if (null == instance) {
                    instance = new ProxyConfigurationImpl();
                }
            }
        }
        return instance;
    }

    private ProxyConfigurationImpl() {
    }

    public String getAutoconfigUrl() {
        // An anonymous Runnable may only capture final locals, so this final array is the slot the
        // runnable writes into and the caller reads from after invokeAndWait returns.
        final String[] result = new String[1];
        // invokeAndWait is used so that result[0] is filled before the return statement below
        // reads it.
        Xpcom.invokeAndWait(new Runnable() {
            public final void run() {
                Mozilla mozilla = Mozilla.getInstance();
                nsIServiceManager serviceManager = mozilla.getServiceManager();
                // The preferences service is fetched by contract ID on every call, and nothing is
                // cached between calls.
                nsIPrefService pref = (nsIPrefService)serviceManager.getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
                // Keys passed to this branch are relative, so autoconfig_url below names the full
                // preference network.proxy.autoconfig_url.
                nsIPrefBranch branch = pref.getBranch("network.proxy.");
                result[0] = branch.getCharPref("autoconfig_url");
            }
        });
        // A null or empty stored value is reported as null, and no other getter here does this
        // mapping. For example, a stored empty string returns null, while a stored URL string is
        // returned unchanged.
        return (null == result[0] || "".equals(result[0])) ? null : result[0];
    }

    /**
     * Writes network.proxy.autoconfig_url with the value passed through unchanged; only the getter
     * turns an empty stored string into null.
     */
    public void setAutoconfigUrl(final String autoconfigUrl) {
        // The write goes through invokeLater rather than invokeAndWait, so this method is not made
        // to wait for the preference to be set.
        Xpcom.invokeLater(new Runnable() {
            public final void run() {
                Mozilla mozilla = Mozilla.getInstance();
                nsIServiceManager serviceManager = mozilla.getServiceManager();
                nsIPrefService pref = (nsIPrefService)serviceManager.getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
                nsIPrefBranch branch = pref.getBranch("network.proxy.");
                branch.setCharPref("autoconfig_url", autoconfigUrl);
            }
        });
    }

    /**
     * Returns network.proxy.ftp exactly as stored, including an empty string; unlike
     * getAutoconfigUrl, there is no mapping to null.
     */
    public String getFtpHost() {
        final String[] result = new String[1];
        Xpcom.invokeAndWait(new Runnable() {
            public final void run() {
                Mozilla mozilla = Mozilla.getInstance();
                nsIServiceManager serviceManager = mozilla.getServiceManager();
                nsIPrefService pref = (nsIPrefService)serviceManager.getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
                nsIPrefBranch branch = pref.getBranch("network.proxy.");
                result[0] = branch.getCharPref("ftp");
            }
        });
        return result[0];
    }

    /**
     * Queues a write of network.proxy.ftp. Host and port are two separate preferences, so setting
     * a full proxy also needs setFtpPort.
     */
    public void setFtpHost(final String ftpHost) {
        Xpcom.invokeLater(new Runnable() {
            public final void run() {
                Mozilla mozilla = Mozilla.getInstance();
                nsIServiceManager serviceManager = mozilla.getServiceManager();
                nsIPrefService pref = (nsIPrefService)serviceManager.getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
                nsIPrefBranch branch = pref.getBranch("network.proxy.");
                branch.setCharPref("ftp", ftpHost);
            }
        });
    }

    /**
     * The int[] holder starts at 0 and is overwritten by getIntPref inside the runnable.
     */
    public int getFtpPort() {
        final int[] result = new int[1];
        Xpcom.invokeAndWait(new Runnable() {
            public final void run() {
                Mozilla mozilla = Mozilla.getInstance();
                nsIServiceManager serviceManager = mozilla.getServiceManager();
                nsIPrefService pref = (nsIPrefService)serviceManager.getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
                nsIPrefBranch branch = pref.getBranch("network.proxy.");
                // Reads network.proxy.ftp_port and returns it as stored, with no check that it is
                // a valid port.
                result[0] = branch.getIntPref("ftp_port");
            }
        });
        return result[0];
    }

    /**
     * No range check is made: any int, including 0 or a negative number, is queued as
     * network.proxy.ftp_port.
     */
    public void setFtpPort(final int ftpPort) {
        Xpcom.invokeLater(new Runnable() {
            public final void run() {
                Mozilla mozilla = Mozilla.getInstance();
                nsIServiceManager serviceManager = mozilla.getServiceManager();
                nsIPrefService pref = (nsIPrefService)serviceManager.getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
                nsIPrefBranch branch = pref.getBranch("network.proxy.");
                branch.setIntPref("ftp_port", ftpPort);
            }
        });
    }

    /**
     * Returns network.proxy.gopher unchanged from the preference store.
     */
    public String getGopherHost() {
        final String[] result = new String[1];
        Xpcom.invokeAndWait(new Runnable() {
            public final void run() {
                Mozilla mozilla = Mozilla.getInstance();
                nsIServiceManager serviceManager = mozilla.getServiceManager();
                nsIPrefService pref = (nsIPrefService)serviceManager.getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
                nsIPrefBranch branch = pref.getBranch("network.proxy.");
                result[0] = branch.getCharPref("gopher");
            }
        });
        return result[0];
    }

    /**
     * Queues a write of network.proxy.gopher with the given string.
     */
    public void setGopherHost(final String gopherHost) {
        Xpcom.invokeLater(new Runnable() {
            public final void run() {
                Mozilla mozilla = Mozilla.getInstance();
                nsIServiceManager serviceManager = mozilla.getServiceManager();
                nsIPrefService pref = (nsIPrefService)serviceManager.getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
                nsIPrefBranch branch = pref.getBranch("network.proxy.");
                branch.setCharPref("gopher", gopherHost);
            }
        });
    }

    /**
     * Reads network.proxy.gopher_port as an int.
     */
    public int getGopherPort() {
        final int[] result = new int[1];
        Xpcom.invokeAndWait(new Runnable() {
            public final void run() {
                Mozilla mozilla = Mozilla.getInstance();
                nsIServiceManager serviceManager = mozilla.getServiceManager();
                nsIPrefService pref = (nsIPrefService)serviceManager.getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
                nsIPrefBranch branch = pref.getBranch("network.proxy.");
                result[0] = branch.getIntPref("gopher_port");
            }
        });
        return result[0];
    }

    /**
     * Queues network.proxy.gopher_port with the given value, unchecked.
     */
    public void setGopherPort(final int gopherPort) {
        Xpcom.invokeLater(new Runnable() {
            public final void run() {
                Mozilla mozilla = Mozilla.getInstance();
                nsIServiceManager serviceManager = mozilla.getServiceManager();
                nsIPrefService pref = (nsIPrefService)serviceManager.getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
                nsIPrefBranch branch = pref.getBranch("network.proxy.");
                branch.setIntPref("gopher_port", gopherPort);
            }
        });
    }

    /**
     * Returns network.proxy.http unchanged.
     */
    public String getHttpHost() {
        final String[] result = new String[1];
        Xpcom.invokeAndWait(new Runnable() {
            public final void run() {
                Mozilla mozilla = Mozilla.getInstance();
                nsIServiceManager serviceManager = mozilla.getServiceManager();
                nsIPrefService pref = (nsIPrefService)serviceManager.getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
                nsIPrefBranch branch = pref.getBranch("network.proxy.");
                result[0] = branch.getCharPref("http");
            }
        });
        return result[0];
    }

    /**
     * Example: setHttpHost with a host name followed by setHttpPort(8080) queues two independent
     * writes, network.proxy.http and network.proxy.http_port set to 8080.
     */
    public void setHttpHost(final String httpHost) {
        Xpcom.invokeLater(new Runnable() {
            public final void run() {
                Mozilla mozilla = Mozilla.getInstance();
                nsIServiceManager serviceManager = mozilla.getServiceManager();
                nsIPrefService pref = (nsIPrefService)serviceManager.getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
                nsIPrefBranch branch = pref.getBranch("network.proxy.");
                branch.setCharPref("http", httpHost);
            }
        });
    }

    /**
     * Reads network.proxy.http_port; once the 8080 write from the example above has run, this
     * returns 8080.
     */
    public int getHttpPort() {
        final int[] result = new int[1];
        Xpcom.invokeAndWait(new Runnable() {
            public final void run() {
                Mozilla mozilla = Mozilla.getInstance();
                nsIServiceManager serviceManager = mozilla.getServiceManager();
                nsIPrefService pref = (nsIPrefService)serviceManager.getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
                nsIPrefBranch branch = pref.getBranch("network.proxy.");
                result[0] = branch.getIntPref("http_port");
            }
        });
        return result[0];
    }

    /**
     * Queues network.proxy.http_port with the given value, unchecked.
     */
    public void setHttpPort(final int httpPort) {
        Xpcom.invokeLater(new Runnable() {
            public final void run() {
                Mozilla mozilla = Mozilla.getInstance();
                nsIServiceManager serviceManager = mozilla.getServiceManager();
                nsIPrefService pref = (nsIPrefService)serviceManager.getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
                nsIPrefBranch branch = pref.getBranch("network.proxy.");
                branch.setIntPref("http_port", httpPort);
            }
        });
    }

    /**
     * Reads network.proxy.no_proxies_on. The method name and the preference key differ, so search
     * by the key when tracing this setting.
     */
    public String getSkipProxyFor() {
        final String[] result = new String[1];
        Xpcom.invokeAndWait(new Runnable() {
            public final void run() {
                Mozilla mozilla = Mozilla.getInstance();
                nsIServiceManager serviceManager = mozilla.getServiceManager();
                nsIPrefService pref = (nsIPrefService)serviceManager.getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
                nsIPrefBranch branch = pref.getBranch("network.proxy.");
                result[0] = branch.getCharPref("no_proxies_on");
            }
        });
        return result[0];
    }

    /**
     * Stores the string as given in network.proxy.no_proxies_on; the list is not parsed or
     * validated here.
     */
    public void setSkipProxyFor(final String skipProxyFor) {
        Xpcom.invokeLater(new Runnable() {
            public final void run() {
                Mozilla mozilla = Mozilla.getInstance();
                nsIServiceManager serviceManager = mozilla.getServiceManager();
                nsIPrefService pref = (nsIPrefService)serviceManager.getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
                nsIPrefBranch branch = pref.getBranch("network.proxy.");
                branch.setCharPref("no_proxies_on", skipProxyFor);
            }
        });
    }

    /**
     * Returns network.proxy.socks unchanged.
     */
    public String getSocksHost() {
        final String[] result = new String[1];
        Xpcom.invokeAndWait(new Runnable() {
            public final void run() {
                Mozilla mozilla = Mozilla.getInstance();
                nsIServiceManager serviceManager = mozilla.getServiceManager();
                nsIPrefService pref = (nsIPrefService)serviceManager.getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
                nsIPrefBranch branch = pref.getBranch("network.proxy.");
                result[0] = branch.getCharPref("socks");
            }
        });
        return result[0];
    }

    /**
     * Queues a write of network.proxy.socks.
     */
    public void setSocksHost(final String socksHost) {
        Xpcom.invokeLater(new Runnable() {
            public final void run() {
                Mozilla mozilla = Mozilla.getInstance();
                nsIServiceManager serviceManager = mozilla.getServiceManager();
                nsIPrefService pref = (nsIPrefService)serviceManager.getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
                nsIPrefBranch branch = pref.getBranch("network.proxy.");
                branch.setCharPref("socks", socksHost);
            }
        });
    }

    /**
     * Reads network.proxy.socks_port as an int.
     */
    public int getSocksPort() {
        final int[] result = new int[1];
        Xpcom.invokeAndWait(new Runnable() {
            public final void run() {
                Mozilla mozilla = Mozilla.getInstance();
                nsIServiceManager serviceManager = mozilla.getServiceManager();
                nsIPrefService pref = (nsIPrefService)serviceManager.getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
                nsIPrefBranch branch = pref.getBranch("network.proxy.");
                result[0] = branch.getIntPref("socks_port");
            }
        });
        return result[0];
    }

    /**
     * Queues network.proxy.socks_port, unchecked.
     */
    public void setSocksPort(final int socksPort) {
        Xpcom.invokeLater(new Runnable() {
            public final void run() {
                Mozilla mozilla = Mozilla.getInstance();
                nsIServiceManager serviceManager = mozilla.getServiceManager();
                nsIPrefService pref = (nsIPrefService)serviceManager.getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
                nsIPrefBranch branch = pref.getBranch("network.proxy.");
                branch.setIntPref("socks_port", socksPort);
            }
        });
    }

    /**
     * Reads network.proxy.socks_version as the raw stored int, without mapping it to any type.
     */
    public int getSocksVersion() {
        final int[] result = new int[1];
        Xpcom.invokeAndWait(new Runnable() {
            public final void run() {
                Mozilla mozilla = Mozilla.getInstance();
                nsIServiceManager serviceManager = mozilla.getServiceManager();
                nsIPrefService pref = (nsIPrefService)serviceManager.getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
                nsIPrefBranch branch = pref.getBranch("network.proxy.");
                result[0] = branch.getIntPref("socks_version");
            }
        });
        return result[0];
    }

    /**
     * Any int is queued for network.proxy.socks_version; no allowed set of versions is enforced
     * here.
     */
    public void setSocksVersion(final int socksVersion) {
        Xpcom.invokeLater(new Runnable() {
            public final void run() {
                Mozilla mozilla = Mozilla.getInstance();
                nsIServiceManager serviceManager = mozilla.getServiceManager();
                nsIPrefService pref = (nsIPrefService)serviceManager.getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
                nsIPrefBranch branch = pref.getBranch("network.proxy.");
                branch.setIntPref("socks_version", socksVersion);
            }
        });
    }

    /**
     * Returns network.proxy.ssl unchanged.
     */
    public String getSslHost() {
        final String[] result = new String[1];
        Xpcom.invokeAndWait(new Runnable() {
            public final void run() {
                Mozilla mozilla = Mozilla.getInstance();
                nsIServiceManager serviceManager = mozilla.getServiceManager();
                nsIPrefService pref = (nsIPrefService)serviceManager.getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
                nsIPrefBranch branch = pref.getBranch("network.proxy.");
                result[0] = branch.getCharPref("ssl");
            }
        });
        return result[0];
    }

    /**
     * Queues a write of network.proxy.ssl.
     */
    public void setSslHost(final String sslHost) {
        Xpcom.invokeLater(new Runnable() {
            public final void run() {
                Mozilla mozilla = Mozilla.getInstance();
                nsIServiceManager serviceManager = mozilla.getServiceManager();
                nsIPrefService pref = (nsIPrefService)serviceManager.getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
                nsIPrefBranch branch = pref.getBranch("network.proxy.");
                branch.setCharPref("ssl", sslHost);
            }
        });
    }

    /**
     * Reads network.proxy.ssl_port as an int.
     */
    public int getSslPort() {
        final int[] result = new int[1];
        Xpcom.invokeAndWait(new Runnable() {
            public final void run() {
                Mozilla mozilla = Mozilla.getInstance();
                nsIServiceManager serviceManager = mozilla.getServiceManager();
                nsIPrefService pref = (nsIPrefService)serviceManager.getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
                nsIPrefBranch branch = pref.getBranch("network.proxy.");
                result[0] = branch.getIntPref("ssl_port");
            }
        });
        return result[0];
    }

    /**
     * Queues network.proxy.ssl_port, unchecked.
     */
    public void setSslPort(final int sslPort) {
        Xpcom.invokeLater(new Runnable() {
            public final void run() {
                Mozilla mozilla = Mozilla.getInstance();
                nsIServiceManager serviceManager = mozilla.getServiceManager();
                nsIPrefService pref = (nsIPrefService)serviceManager.getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
                nsIPrefBranch branch = pref.getBranch("network.proxy.");
                branch.setIntPref("ssl_port", sslPort);
            }
        });
    }

    /**
     * Returns network.proxy.type as a raw int. It is not converted to ProxyServerType or checked
     * against any set of values.
     */
    public int getType() {
        final int[] result = new int[1];
        Xpcom.invokeAndWait(new Runnable() {
            public final void run() {
                Mozilla mozilla = Mozilla.getInstance();
                nsIServiceManager serviceManager = mozilla.getServiceManager();
                nsIPrefService pref = (nsIPrefService)serviceManager.getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
                nsIPrefBranch branch = pref.getBranch("network.proxy.");
                result[0] = branch.getIntPref("type");
            }
        });
        return result[0];
    }

    /**
     * Queues network.proxy.type with the given int as is.
     */
    public void setType(final int type) {
        Xpcom.invokeLater(new Runnable() {
            public final void run() {
                Mozilla mozilla = Mozilla.getInstance();
                nsIServiceManager serviceManager = mozilla.getServiceManager();
                nsIPrefService pref = (nsIPrefService)serviceManager.getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
                nsIPrefBranch branch = pref.getBranch("network.proxy.");
                branch.setIntPref("type", type);
            }
        });
    }

    /**
     * Unlike the other getters, this one catches XPCOMException inside the runnable, so a failed
     * read yields a value instead of an error.
     */
    public boolean getShareProxySettings() {
        final boolean[] result = new boolean[1];
        Xpcom.invokeAndWait(new Runnable() {
            public final void run() {
                Mozilla mozilla = Mozilla.getInstance();
                nsIServiceManager serviceManager = mozilla.getServiceManager();
                nsIPrefService pref = (nsIPrefService)serviceManager.getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
                nsIPrefBranch branch = pref.getBranch("network.proxy.");
                try {
                    result[0] = branch.getBoolPref("share_proxy_settings");
                } catch (XPCOMException e) {

                    // Only this one error code sets false explicitly. The array already holds
                    // false by default, so any other XPCOMException also leaves the result false.
                    if (e.errorcode == -2147418113) {
                        result[0] = false;
                    }
                }
            }
        });
        // The result is therefore true only when the stored preference reads as true.
        return result[0];
    }

    /**
     * Queues network.proxy.share_proxy_settings, which getShareProxySettings reads back as a
     * boolean.
     */
    public void setShareProxySettings(final boolean value) {
        Xpcom.invokeLater(new Runnable() {
            public final void run() {
                Mozilla mozilla = Mozilla.getInstance();
                nsIServiceManager serviceManager = mozilla.getServiceManager();
                nsIPrefService pref = (nsIPrefService)serviceManager.getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
                nsIPrefBranch branch = pref.getBranch("network.proxy.");
                // setBoolPref takes an int in these bindings, so the boolean is converted: true
                // becomes 1 and false becomes 0.
                int boolValue = (value) ? 1 : 0;
                branch.setBoolPref("share_proxy_settings", boolValue);
            }
        });
    }

    /**
     * Runs directly on the calling thread with no Xpcom call. Registering a second handler for the
     * same type replaces the first.
     */
    public void setPoxyAuthenticationHandler(ProxyServerType type, PoxyAuthenticationHandler handler) {
        authHandlers.put(type, handler);
    }

    /**
     * Returns the handler last registered for this type, or null if none was registered; nothing
     * here invokes the handler.
     */
    public PoxyAuthenticationHandler getAuthenticationHandler(ProxyServerType type) {
        return (PoxyAuthenticationHandler)authHandlers.get(type);
    }
}
