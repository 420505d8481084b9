package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsISHistoryListener (JavaXPCOM, not served): the members the code calls. */
public interface nsISHistoryListener extends org.mozilla.interfaces.nsISupports {
  String NS_ISHISTORYLISTENER_IID = "{83607761-b685-3d5b-833c-7ed2a20e30b7}";

  void onHistoryNewEntry(nsIURI newURI);
  boolean onHistoryGoBack(nsIURI backURI);
  boolean onHistoryGoForward(nsIURI forwardURI);
  boolean onHistoryReload(nsIURI reloadURI, long reloadFlags);
  boolean onHistoryGotoIndex(int index, nsIURI gotoURI);
  boolean onHistoryPurge(int numEntries);
}
