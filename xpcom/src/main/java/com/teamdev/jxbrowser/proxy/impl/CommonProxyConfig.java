/*
 * Holds the proxy settings (the connection mode, an auto-config URL, an exception string, proxy
 * servers and authentication handlers keyed by server type) and notifies registered listeners when
 * the mode or a value changes. Each notifying setter first updates its own state and then calls
 * the matching listener callback. Authentication handlers are stored and looked up without any
 * notification.
 */
package com.teamdev.jxbrowser.proxy.impl;

import com.teamdev.jxbrowser.proxy.AuthenticationHandler;
import com.teamdev.jxbrowser.proxy.ProxyConfig;
import com.teamdev.jxbrowser.proxy.ProxyConfigType;
import com.teamdev.jxbrowser.proxy.ProxyServer;
import com.teamdev.jxbrowser.proxy.ServerType;

import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CommonProxyConfig implements ProxyConfig {
  private ProxyConfigType type = ProxyConfigType.DIRECT;
  private URL autoConfigUrl;
  private String exceptions;
  private final Set<ProxyConfigurationListener> listeners;
  private final Map<ServerType, ProxyServer> currentConfiguration = new HashMap<ServerType, ProxyServer>();
  private final Map<ServerType, AuthenticationHandler> authenticationHandlers;

  public CommonProxyConfig() {
    this.listeners = new HashSet<ProxyConfigurationListener>();
    this.authenticationHandlers = new HashMap<ServerType, AuthenticationHandler>();
  }

  public void addProxyConfigurationListener(ProxyConfigurationListener listener) {
    this.listeners.add(listener);
  }

  public void removeProxyConfigurationListener(ProxyConfigurationListener listener) {
    this.listeners.remove(listener);
  }

  /**
   * Listeners are called on a snapshot of the set, so a listener that adds or removes listeners
   * during a callback does not change the loop in progress or cause a
   * ConcurrentModificationException.
   */
  private Set<ProxyConfigurationListener> copyListeners() {
    return new HashSet<ProxyConfigurationListener>(listeners);
  }

  public AuthenticationHandler getAuthenticationHandler(ServerType type) {
    return authenticationHandlers.get(type);
  }

  public String getExceptions() {
    return exceptions;
  }

  public URL getAutoConfigUrl() {
    return autoConfigUrl;
  }

  public Map<ServerType, ProxyServer> getCurrentConfiguration() {
    // Returns the live map, so changes a caller makes to it bypass listener notification.
    return currentConfiguration;
  }

  public ProxyConfigType getType() {
    return type;
  }

  public void setAuthenticationHandler(ServerType type, AuthenticationHandler handler) {
    this.authenticationHandlers.put(type, handler);
  }

  public void setExceptions(String exceptions) {
    this.exceptions = exceptions;
    for (ProxyConfigurationListener listener : copyListeners()) {
      listener.proxyExceptionsApplied(exceptions);
    }
  }

  public void setAutoConfigUrl(URL autoConfigUrl) {
    this.autoConfigUrl = autoConfigUrl;
    for (ProxyConfigurationListener listener : copyListeners()) {
      listener.autoConfigURLApplied(autoConfigUrl);
    }
  }

  /**
   * Passing false sets the mode to DIRECT and fires the direct-connection callback; servers stored
   * by setProxy stay in currentConfiguration.
   */
  public void setAutoDetectForNetwork(boolean autoDetect) {
    Set<ProxyConfigurationListener> copiedListeners = copyListeners();
    if (autoDetect) {
      type = ProxyConfigType.AUTO_DETECT;
      for (ProxyConfigurationListener listener : copiedListeners) {
        listener.autoDetectApplied();
      }
    } else {
      type = ProxyConfigType.DIRECT;
      for (ProxyConfigurationListener listener : copiedListeners) {
        listener.directConnectionApplied();
      }
    }
  }

  /**
   * Listeners get the given map, but it is not stored, so getCurrentConfiguration still returns
   * only the servers added through setProxy.
   */
  public void setConfigurationManually(Map<ServerType, ProxyServer> configuration) {
    type = ProxyConfigType.MANUAL;
    for (ProxyConfigurationListener listener : copyListeners()) {
      listener.manualConfigApplied(configuration);
    }
  }

  public void setDirectConnection() {
    type = ProxyConfigType.DIRECT;
    for (ProxyConfigurationListener listener : copyListeners()) {
      listener.directConnectionApplied();
    }
  }

  /**
   * The parameter hides the type field, so the mode is written through this.type. Entries build
   * up: setProxy(A, a) then setProxy(B, b) notifies with both entries, and a repeated key replaces
   * the earlier server.
   */
  public void setProxy(ServerType type, ProxyServer proxyServer) {
    this.type = ProxyConfigType.MANUAL;
    currentConfiguration.put(type, proxyServer);
    for (ProxyConfigurationListener listener : copyListeners()) {
      // Listeners receive the live map itself, not a copy.
      listener.manualConfigApplied(currentConfiguration);
    }
  }
}
