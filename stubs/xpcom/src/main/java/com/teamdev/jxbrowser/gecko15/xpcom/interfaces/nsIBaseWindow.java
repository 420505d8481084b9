package com.teamdev.jxbrowser.gecko15.xpcom.interfaces;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIBaseWindow (native, not available): the members the code calls. */
public interface nsIBaseWindow extends com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISupports {
  java.lang.Object create();
  void destroy();
  void setPositionAndSize(int a0, int a1, int a2, int a3, boolean a4);
  void setVisibility(boolean a0);
  void initWindow(long a0, long a1, int a2, int a3, int a4, int a5);
}
