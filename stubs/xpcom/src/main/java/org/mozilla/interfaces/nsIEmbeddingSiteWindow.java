package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIEmbeddingSiteWindow (JavaXPCOM, not served): the members the code calls. */
public interface nsIEmbeddingSiteWindow extends nsISupports {
  String NS_IEMBEDDINGSITEWINDOW_IID = "{9234fb1d-2e6c-398a-8e37-ea9a2fe8a63d}";

  String getTitle();
  void setTitle(String title);
}
