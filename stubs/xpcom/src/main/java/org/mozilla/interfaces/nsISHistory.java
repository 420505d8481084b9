package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsISHistory (JavaXPCOM, not served): the members the code calls. */
public interface nsISHistory extends org.mozilla.interfaces.nsISupports {
  String NS_ISHISTORY_IID = "{69a1439f-a7c3-3d96-97b4-e86009a9a277}";

  void addSHistoryListener(org.mozilla.interfaces.nsISHistoryListener a0);
  int getCount();
  org.mozilla.interfaces.nsIHistoryEntry getEntryAtIndex(java.lang.Object a0, boolean a1);
  int getIndex();
  org.mozilla.interfaces.nsISimpleEnumerator getSHistoryEnumerator();
  java.lang.Object purgeHistory(int a0);
}
