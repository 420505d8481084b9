package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIEmbeddingSiteWindow2 (JavaXPCOM, not served): the members the code calls. */
public interface nsIEmbeddingSiteWindow2 extends org.mozilla.interfaces.nsIEmbeddingSiteWindow {
  String NS_IEMBEDDINGSITEWINDOW2_IID = "{16dc7ad9-fd99-38ca-8188-8e3753932eb1}";

}
