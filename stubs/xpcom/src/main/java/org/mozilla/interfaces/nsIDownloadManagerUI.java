package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIDownloadManagerUI (JavaXPCOM, not served): the members the code calls. */
public interface nsIDownloadManagerUI extends org.mozilla.interfaces.nsISupports {
  String NS_IDOWNLOADMANAGERUI_IID = "{cde79971-4081-3d13-88f2-0c8c3bfe29ec}";

  long REASON_NEW_DOWNLOAD = 1L;
  long REASON_USER_INITIATED = 2L;
  Object getAttention();
  boolean getVisible();
  int show(org.mozilla.interfaces.nsIInterfaceRequestor parent, Object id, Object reason);
}
