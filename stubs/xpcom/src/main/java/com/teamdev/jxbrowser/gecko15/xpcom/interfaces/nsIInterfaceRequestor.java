package com.teamdev.jxbrowser.gecko15.xpcom.interfaces;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIInterfaceRequestor (native, not available): the members the code calls. */
public interface nsIInterfaceRequestor extends com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISupports {
  Object getInterface(String iid);
}
