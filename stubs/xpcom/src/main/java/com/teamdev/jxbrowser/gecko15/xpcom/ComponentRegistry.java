package com.teamdev.jxbrowser.gecko15.xpcom;

import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIComponentRegistrar;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the stand-in for the maker's Gecko 1.5 bridge (native, not available): the component
 * registrar. Factories registered from Java make the components XPCOM.createComponent asks for by
 * their contract ID.
 */
final class ComponentRegistry implements nsIComponentRegistrar {
  static final ComponentRegistry INSTANCE = new ComponentRegistry();

  private final Map<String, String> contracts = new ConcurrentHashMap<String, String>();
  private final Map<String, nsIFactory> factories = new ConcurrentHashMap<String, nsIFactory>();

  public void registerFactory(String cid, String className, String contractId, nsIFactory factory) {
    factories.put(cid, factory);
    if (contractId != null) {
      contracts.put(contractId, cid);
    }
  }

  public void unregisterFactory(String cid, nsIFactory factory) {
    if (factories.remove(cid, factory)) {
      contracts.values().remove(cid);
    }
  }

  /** The factory registered for a contract ID, or null. */
  nsIFactory factoryFor(String contractId) {
    String cid = contracts.get(contractId);
    return cid == null ? null : factories.get(cid);
  }
}
