package com.teamdev.jxbrowser.gecko15.xpcom.interfaces;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebProgressListener (native, not available): the members the code calls. */
public interface nsIWebProgressListener extends com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISupports {
  long STATE_START = 0x1L;
  long STATE_REDIRECTING = 0x2L;
  long STATE_STOP = 0x10L;
  long STATE_IS_NETWORK = 0x40000L;
  long STATE_IS_WINDOW = 0x80000L;

  void onStateChange(nsIWebProgress webProgress, nsIRequest request, long stateFlags, long status);
  void onProgressChange(nsIWebProgress webProgress, nsIRequest request, int curSelfProgress,
      int maxSelfProgress, int curTotalProgress, int maxTotalProgress);
  void onLocationChange(nsIWebProgress webProgress, nsIRequest request, nsIURI location, long flags);
  void onStatusChange(nsIWebProgress webProgress, nsIRequest request, long status, String message);
  void onSecurityChange(nsIWebProgress webProgress, nsIRequest request, long state);
}
