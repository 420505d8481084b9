package com.teamdev.jxbrowser.gecko15.xpcom.interfaces;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIURIContentListener (native, not available): the members the code calls. */
public interface nsIURIContentListener extends com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISupports {
  boolean onStartURIOpen(com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIURI uri);
}
