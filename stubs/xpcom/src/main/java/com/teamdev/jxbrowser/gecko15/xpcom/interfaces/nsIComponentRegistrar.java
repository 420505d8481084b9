package com.teamdev.jxbrowser.gecko15.xpcom.interfaces;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIComponentRegistrar (native, not available): the members the code calls. */
public interface nsIComponentRegistrar extends com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISupports {
  void registerFactory(String cid, String className, String contractId, nsIFactory factory);
  void unregisterFactory(String cid, nsIFactory factory);
}
