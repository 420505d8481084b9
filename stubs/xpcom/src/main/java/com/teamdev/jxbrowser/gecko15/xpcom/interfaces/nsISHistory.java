package com.teamdev.jxbrowser.gecko15.xpcom.interfaces;

/** Stand-in for the maker's Gecko 1.5 bridge type com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISHistory (native, not available): the members the code calls. */
public interface nsISHistory extends com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISupports {
  void addSHistoryListener(com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISHistoryListener listener);
  int getCount();
  com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIHistoryEntry getEntryAtIndex(int index, boolean modifyIndex);
  int getIndex();
  void removeSHistoryListener(com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsISHistoryListener listener);
}
