/*
 * Reads and writes the browser's network.proxy.* preferences through the XPCOM preferences
 * service, and keeps proxy authentication handlers per server type in memory. Each getter looks up
 * the service and the branch inside a Runnable passed to Xpcom.invokeAndWait, then returns
 * whatever that Runnable stored in a one-element array. Each setter does the same lookup inside a
 * Runnable passed to Xpcom.invokeLater and does not wait for it. Preference values are never
 * cached here, so every call goes back to the service. A single shared instance comes from
 * getInstance.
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
import org.mozilla.xpcom.Mozilla;
import org.mozilla.xpcom.XPCOMException;

public class DefaultProxyConfiguration implements ProxyConfiguration {
  /**
   * volatile means a thread that sees a non-null value in the unlocked check of getInstance also
   * sees a fully constructed object.
   */
  private static volatile DefaultProxyConfiguration instance;

  /**
   * Maps a ProxyServerType to its PoxyAuthenticationHandler. A TreeMap orders keys by their
   * natural ordering, so the keys must be mutually comparable, and a null key fails with
   * NullPointerException. These handlers live only in memory and are never written to preferences.
   */
  private final Map authenticationHandlers = new TreeMap();

  /**
   * Double-checked creation: the outer check skips the lock once the instance exists, and the
   * inner check, under the class lock, keeps two threads that both saw null from building two
   * instances.
   */
  public static ProxyConfiguration getInstance() {
    if (null == instance) {
      synchronized (DefaultProxyConfiguration.class) {
        if (null == instance) {
          instance = new DefaultProxyConfiguration();
        }
      }
    }
    return instance;
  }

  /**
   * Private, so getInstance is the only way to obtain an instance.
   */
  private DefaultProxyConfiguration() {
  }

  /**
   * The one-element array lets the anonymous Runnable pass its value back, because Java does not
   * let it assign to a local variable of the enclosing method.
   */
  public String getAutoconfigUrl() {
    String[] result = new String[1];
    Xpcom.invokeAndWait(new Runnable() {
      public final void run() {
        nsIPrefService pref = (nsIPrefService) Mozilla.getInstance().getServiceManager()
                .getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
        // getBranch prefixes every key, so "autoconfig_url" here reads
        // network.proxy.autoconfig_url.
        nsIPrefBranch branch = pref.getBranch("network.proxy.");
        result[0] = branch.getCharPref("autoconfig_url");
      }
    });
    // Folds an unset value and an empty string into one case: both "" and null come back as null.
    if (null == result[0] || "".equals(result[0])) {
      return null;
    }
    return result[0];
  }

  /**
   * value is captured by the Runnable. The write goes to invokeLater, so this method returns
   * without waiting and reports nothing about whether the write succeeded.
   */
  public void setAutoconfigUrl(final String value) {
    Xpcom.invokeLater(new Runnable() {
      public final void run() {
        nsIPrefService pref = (nsIPrefService) Mozilla.getInstance().getServiceManager()
                .getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
        nsIPrefBranch branch = pref.getBranch("network.proxy.");
        branch.setCharPref("autoconfig_url", value);
      }
    });
  }

  /**
   * Unlike getAutoconfigUrl, this returns the preference string unchanged, so an empty host comes
   * back as "" rather than null.
   */
  public String getFtpHost() {
    String[] result = new String[1];
    Xpcom.invokeAndWait(new Runnable() {
      public final void run() {
        nsIPrefService pref = (nsIPrefService) Mozilla.getInstance().getServiceManager()
                .getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
        nsIPrefBranch branch = pref.getBranch("network.proxy.");
        result[0] = branch.getCharPref("ftp");
      }
    });
    // result[0] holds null until the Runnable assigns it.
    return result[0];
  }

  /**
   * Stores the string as given under network.proxy.ftp. The host is not checked or trimmed.
   */
  public void setFtpHost(final String value) {
    Xpcom.invokeLater(new Runnable() {
      public final void run() {
        nsIPrefService pref = (nsIPrefService) Mozilla.getInstance().getServiceManager()
                .getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
        nsIPrefBranch branch = pref.getBranch("network.proxy.");
        branch.setCharPref("ftp", value);
      }
    });
  }

  /**
   * An int array starts at 0, so result[0] is 0 until the Runnable assigns the value of
   * network.proxy.ftp_port.
   */
  public int getFtpPort() {
    int[] result = new int[1];
    Xpcom.invokeAndWait(new Runnable() {
      public final void run() {
        nsIPrefService pref = (nsIPrefService) Mozilla.getInstance().getServiceManager()
                .getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
        nsIPrefBranch branch = pref.getBranch("network.proxy.");
        result[0] = branch.getIntPref("ftp_port");
      }
    });
    return result[0];
  }

  /**
   * setIntPref writes the int as given. There is no range check, so a value such as -1 or 70000 is
   * stored unchanged.
   */
  public void setFtpPort(final int value) {
    Xpcom.invokeLater(new Runnable() {
      public final void run() {
        nsIPrefService pref = (nsIPrefService) Mozilla.getInstance().getServiceManager()
                .getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
        nsIPrefBranch branch = pref.getBranch("network.proxy.");
        branch.setIntPref("ftp_port", value);
      }
    });
  }

  /**
   * Same read pattern as getFtpHost, under the key network.proxy.gopher.
   */
  public String getGopherHost() {
    String[] result = new String[1];
    Xpcom.invokeAndWait(new Runnable() {
      public final void run() {
        nsIPrefService pref = (nsIPrefService) Mozilla.getInstance().getServiceManager()
                .getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
        nsIPrefBranch branch = pref.getBranch("network.proxy.");
        result[0] = branch.getCharPref("gopher");
      }
    });
    return result[0];
  }

  /**
   * Deferred write of network.proxy.gopher through invokeLater. The caller does not wait for it.
   */
  public void setGopherHost(final String value) {
    Xpcom.invokeLater(new Runnable() {
      public final void run() {
        nsIPrefService pref = (nsIPrefService) Mozilla.getInstance().getServiceManager()
                .getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
        nsIPrefBranch branch = pref.getBranch("network.proxy.");
        branch.setCharPref("gopher", value);
      }
    });
  }

  /**
   * Reads network.proxy.gopher_port. Like the other port getters, it returns the raw int with no
   * range check.
   */
  public int getGopherPort() {
    int[] result = new int[1];
    Xpcom.invokeAndWait(new Runnable() {
      public final void run() {
        nsIPrefService pref = (nsIPrefService) Mozilla.getInstance().getServiceManager()
                .getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
        nsIPrefBranch branch = pref.getBranch("network.proxy.");
        result[0] = branch.getIntPref("gopher_port");
      }
    });
    return result[0];
  }

  /**
   * Deferred write of network.proxy.gopher_port. The value is not validated.
   */
  public void setGopherPort(final int value) {
    Xpcom.invokeLater(new Runnable() {
      public final void run() {
        nsIPrefService pref = (nsIPrefService) Mozilla.getInstance().getServiceManager()
                .getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
        nsIPrefBranch branch = pref.getBranch("network.proxy.");
        branch.setIntPref("gopher_port", value);
      }
    });
  }

  /**
   * Reads network.proxy.http and returns the string unchanged, with no empty-to-null mapping.
   */
  public String getHttpHost() {
    String[] result = new String[1];
    Xpcom.invokeAndWait(new Runnable() {
      public final void run() {
        nsIPrefService pref = (nsIPrefService) Mozilla.getInstance().getServiceManager()
                .getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
        nsIPrefBranch branch = pref.getBranch("network.proxy.");
        result[0] = branch.getCharPref("http");
      }
    });
    return result[0];
  }

  /**
   * Deferred write of network.proxy.http through invokeLater.
   */
  public void setHttpHost(final String value) {
    Xpcom.invokeLater(new Runnable() {
      public final void run() {
        nsIPrefService pref = (nsIPrefService) Mozilla.getInstance().getServiceManager()
                .getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
        nsIPrefBranch branch = pref.getBranch("network.proxy.");
        branch.setCharPref("http", value);
      }
    });
  }

  /**
   * Reads network.proxy.http_port. The result is 0 if the Runnable never assigns it.
   */
  public int getHttpPort() {
    int[] result = new int[1];
    Xpcom.invokeAndWait(new Runnable() {
      public final void run() {
        nsIPrefService pref = (nsIPrefService) Mozilla.getInstance().getServiceManager()
                .getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
        nsIPrefBranch branch = pref.getBranch("network.proxy.");
        result[0] = branch.getIntPref("http_port");
      }
    });
    return result[0];
  }

  /**
   * Deferred write of network.proxy.http_port. The int is passed through unchecked.
   */
  public void setHttpPort(final int value) {
    Xpcom.invokeLater(new Runnable() {
      public final void run() {
        nsIPrefService pref = (nsIPrefService) Mozilla.getInstance().getServiceManager()
                .getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
        nsIPrefBranch branch = pref.getBranch("network.proxy.");
        branch.setIntPref("http_port", value);
      }
    });
  }

  /**
   * network.proxy.no_proxies_on is a single string. It is returned whole, without splitting it
   * into entries.
   */
  public String getSkipProxyFor() {
    String[] result = new String[1];
    Xpcom.invokeAndWait(new Runnable() {
      public final void run() {
        nsIPrefService pref = (nsIPrefService) Mozilla.getInstance().getServiceManager()
                .getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
        nsIPrefBranch branch = pref.getBranch("network.proxy.");
        result[0] = branch.getCharPref("no_proxies_on");
      }
    });
    return result[0];
  }

  /**
   * The whole exclusion string replaces the previous one; nothing is appended or merged.
   */
  public void setSkipProxyFor(final String value) {
    Xpcom.invokeLater(new Runnable() {
      public final void run() {
        nsIPrefService pref = (nsIPrefService) Mozilla.getInstance().getServiceManager()
                .getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
        nsIPrefBranch branch = pref.getBranch("network.proxy.");
        branch.setCharPref("no_proxies_on", value);
      }
    });
  }

  /**
   * Reads network.proxy.socks as a raw string.
   */
  public String getSocksHost() {
    String[] result = new String[1];
    Xpcom.invokeAndWait(new Runnable() {
      public final void run() {
        nsIPrefService pref = (nsIPrefService) Mozilla.getInstance().getServiceManager()
                .getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
        nsIPrefBranch branch = pref.getBranch("network.proxy.");
        result[0] = branch.getCharPref("socks");
      }
    });
    return result[0];
  }

  /**
   * Deferred write of network.proxy.socks through invokeLater.
   */
  public void setSocksHost(final String value) {
    Xpcom.invokeLater(new Runnable() {
      public final void run() {
        nsIPrefService pref = (nsIPrefService) Mozilla.getInstance().getServiceManager()
                .getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
        nsIPrefBranch branch = pref.getBranch("network.proxy.");
        branch.setCharPref("socks", value);
      }
    });
  }

  /**
   * Reads network.proxy.socks_port as a raw int.
   */
  public int getSocksPort() {
    int[] result = new int[1];
    Xpcom.invokeAndWait(new Runnable() {
      public final void run() {
        nsIPrefService pref = (nsIPrefService) Mozilla.getInstance().getServiceManager()
                .getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
        nsIPrefBranch branch = pref.getBranch("network.proxy.");
        result[0] = branch.getIntPref("socks_port");
      }
    });
    return result[0];
  }

  /**
   * Deferred write of network.proxy.socks_port. The value is not validated.
   */
  public void setSocksPort(final int value) {
    Xpcom.invokeLater(new Runnable() {
      public final void run() {
        nsIPrefService pref = (nsIPrefService) Mozilla.getInstance().getServiceManager()
                .getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
        nsIPrefBranch branch = pref.getBranch("network.proxy.");
        branch.setIntPref("socks_port", value);
      }
    });
  }

  /**
   * Returns the stored integer under network.proxy.socks_version. It is not checked against any
   * set of known versions.
   */
  public int getSocksVersion() {
    int[] result = new int[1];
    Xpcom.invokeAndWait(new Runnable() {
      public final void run() {
        nsIPrefService pref = (nsIPrefService) Mozilla.getInstance().getServiceManager()
                .getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
        nsIPrefBranch branch = pref.getBranch("network.proxy.");
        result[0] = branch.getIntPref("socks_version");
      }
    });
    return result[0];
  }

  /**
   * Writes any int as the SOCKS version, with no check that it is one the engine accepts.
   */
  public void setSocksVersion(final int value) {
    Xpcom.invokeLater(new Runnable() {
      public final void run() {
        nsIPrefService pref = (nsIPrefService) Mozilla.getInstance().getServiceManager()
                .getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
        nsIPrefBranch branch = pref.getBranch("network.proxy.");
        branch.setIntPref("socks_version", value);
      }
    });
  }

  /**
   * Reads network.proxy.ssl as a raw string.
   */
  public String getSslHost() {
    String[] result = new String[1];
    Xpcom.invokeAndWait(new Runnable() {
      public final void run() {
        nsIPrefService pref = (nsIPrefService) Mozilla.getInstance().getServiceManager()
                .getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
        nsIPrefBranch branch = pref.getBranch("network.proxy.");
        result[0] = branch.getCharPref("ssl");
      }
    });
    return result[0];
  }

  /**
   * Deferred write of network.proxy.ssl through invokeLater.
   */
  public void setSslHost(final String value) {
    Xpcom.invokeLater(new Runnable() {
      public final void run() {
        nsIPrefService pref = (nsIPrefService) Mozilla.getInstance().getServiceManager()
                .getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
        nsIPrefBranch branch = pref.getBranch("network.proxy.");
        branch.setCharPref("ssl", value);
      }
    });
  }

  /**
   * Reads network.proxy.ssl_port as a raw int.
   */
  public int getSslPort() {
    int[] result = new int[1];
    Xpcom.invokeAndWait(new Runnable() {
      public final void run() {
        nsIPrefService pref = (nsIPrefService) Mozilla.getInstance().getServiceManager()
                .getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
        nsIPrefBranch branch = pref.getBranch("network.proxy.");
        result[0] = branch.getIntPref("ssl_port");
      }
    });
    return result[0];
  }

  /**
   * Deferred write of network.proxy.ssl_port. The value is not validated.
   */
  public void setSslPort(final int value) {
    Xpcom.invokeLater(new Runnable() {
      public final void run() {
        nsIPrefService pref = (nsIPrefService) Mozilla.getInstance().getServiceManager()
                .getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
        nsIPrefBranch branch = pref.getBranch("network.proxy.");
        branch.setIntPref("ssl_port", value);
      }
    });
  }

  /**
   * Returns network.proxy.type as the raw integer stored in preferences. It is not mapped to any
   * Java constant here.
   */
  public int getType() {
    int[] result = new int[1];
    Xpcom.invokeAndWait(new Runnable() {
      public final void run() {
        nsIPrefService pref = (nsIPrefService) Mozilla.getInstance().getServiceManager()
                .getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
        nsIPrefBranch branch = pref.getBranch("network.proxy.");
        result[0] = branch.getIntPref("type");
      }
    });
    return result[0];
  }

  /**
   * Writes the proxy type integer as given, so callers must pass a value the preference
   * understands.
   */
  public void setType(final int value) {
    Xpcom.invokeLater(new Runnable() {
      public final void run() {
        nsIPrefService pref = (nsIPrefService) Mozilla.getInstance().getServiceManager()
                .getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
        nsIPrefBranch branch = pref.getBranch("network.proxy.");
        branch.setIntPref("type", value);
      }
    });
  }

  /**
   * The final boolean array starts as false, and that is the answer whenever the Runnable does not
   * assign it.
   */
  public boolean getShareProxySettings() {
    final boolean[] result = new boolean[1];
    Xpcom.invokeAndWait(new Runnable() {
      public final void run() {
        nsIPrefService pref = (nsIPrefService) Mozilla.getInstance().getServiceManager()
                .getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
        nsIPrefBranch branch = pref.getBranch("network.proxy.");
        // The catch handles every XPCOMException. Because result[0] already starts false, the
        // getter reports false whether or not the error code matches; exceptions of other types
        // leave run.
        try {
          result[0] = branch.getBoolPref("share_proxy_settings");
        } catch (XPCOMException xpcomException) {
          // NS_ERROR_UNEXPECTED: preference is not set
          if (xpcomException.errorcode == -2147418113L) {
            result[0] = false;
          }
        }
      }
    });
    return result[0];
  }

  public void setShareProxySettings(final boolean value) {
    Xpcom.invokeLater(new Runnable() {
      public final void run() {
        nsIPrefService pref = (nsIPrefService) Mozilla.getInstance().getServiceManager()
                .getServiceByContractID("@mozilla.org/preferences-service;1", nsIPrefService.NS_IPREFSERVICE_IID);
        nsIPrefBranch branch = pref.getBranch("network.proxy.");
        // setBoolPref takes an int, so true is stored as 1 and false as 0.
        branch.setBoolPref("share_proxy_settings", value ? 1 : 0);
      }
    });
  }

  /**
   * Runs on the calling thread, with no Xpcom dispatch. A second call with the same type replaces
   * the earlier handler, and a null handler is stored as a value.
   */
  public void setPoxyAuthenticationHandler(ProxyServerType type, PoxyAuthenticationHandler handler) {
    authenticationHandlers.put(type, handler);
  }

  /**
   * Returns null for a type that has no handler. The cast is needed because the map is declared
   * without generics.
   */
  public PoxyAuthenticationHandler getAuthenticationHandler(ProxyServerType type) {
    return (PoxyAuthenticationHandler)authenticationHandlers.get(type);
  }
}
