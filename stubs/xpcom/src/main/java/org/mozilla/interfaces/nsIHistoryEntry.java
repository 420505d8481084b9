package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIHistoryEntry (JavaXPCOM, not served): the members the code calls. */
public interface nsIHistoryEntry extends nsISupports {
  String NS_IHISTORYENTRY_IID = "{342f7337-9f84-3b0d-a156-b92bacecceef}";

  nsIURI getURI();
  String getTitle();
}
