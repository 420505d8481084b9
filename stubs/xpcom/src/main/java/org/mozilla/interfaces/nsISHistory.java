package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsISHistory (JavaXPCOM, not served): the members the code calls. */
public interface nsISHistory extends nsISupports {
  String NS_ISHISTORY_IID = "{69a1439f-a7c3-3d96-97b4-e86009a9a277}";

  int getCount();
  int getIndex();
  nsIHistoryEntry getEntryAtIndex(int index, boolean modifyIndex);
  void purgeHistory(int numEntries);
  void addSHistoryListener(nsISHistoryListener listener);
  nsISimpleEnumerator getSHistoryEnumerator();
}
