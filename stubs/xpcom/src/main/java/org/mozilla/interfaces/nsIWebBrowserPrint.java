package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIWebBrowserPrint (JavaXPCOM, not served): the members the code calls. */
public interface nsIWebBrowserPrint extends org.mozilla.interfaces.nsISupports {
  String NS_IWEBBROWSERPRINT_IID = "{9a7ca4b0-fbba-11d4-a869-00105a183419}";

  void exitPrintPreview();
  boolean getDoingPrint();
  boolean getDoingPrintPreview();
  int getPrintPreviewNumPages();
  void print(org.mozilla.interfaces.nsIPrintSettings a0, org.mozilla.interfaces.nsIWebProgressListener a1);
  void printPreview(org.mozilla.interfaces.nsIPrintSettings a0, java.lang.Object a1, org.mozilla.interfaces.nsIWebProgressListener a2);
  void printPreviewNavigate(short a0, int a1);
}
