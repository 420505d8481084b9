package com.teamdev.jxbrowser.gecko15.xpcom.interfaces;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIBaseWindow (native, not available): the members the code calls. */
public interface nsIBaseWindow extends com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISupports {
  Object create();
  void destroy();
  void setPositionAndSize(int x, int y, int cx, int cy, boolean repaint);
  void setVisibility(boolean visibility);
  void initWindow(long parentNativeWindow, long parentWidget, int x, int y, int cx, int cy);
}
