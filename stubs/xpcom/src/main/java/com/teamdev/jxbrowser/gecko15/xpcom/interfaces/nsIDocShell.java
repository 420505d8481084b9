package com.teamdev.jxbrowser.gecko15.xpcom.interfaces;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIDocShell (native, not available): the members the code calls. */
public interface nsIDocShell extends com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISupports {
  Object getContentViewer();
  void loadStream(nsIInputStream stream, nsIURI uri, String contentType, String charset,
      Object loadInfo);
}
