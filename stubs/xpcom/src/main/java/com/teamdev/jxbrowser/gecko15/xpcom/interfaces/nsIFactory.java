package com.teamdev.jxbrowser.gecko15.xpcom.interfaces;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIFactory (native, not available): the members the code calls. */
public interface nsIFactory extends com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISupports {
  nsISupports createInstance(nsISupports outer, String iid);
}
