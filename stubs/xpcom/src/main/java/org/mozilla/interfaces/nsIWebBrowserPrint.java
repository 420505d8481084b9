package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIWebBrowserPrint (JavaXPCOM, not served): the members the code calls. */
public interface nsIWebBrowserPrint extends org.mozilla.interfaces.nsISupports {
  String NS_IWEBBROWSERPRINT_IID = "{9a7ca4b0-fbba-11d4-a869-00105a183419}";

  void exitPrintPreview();
  boolean getDoingPrint();
  boolean getDoingPrintPreview();
  int getPrintPreviewNumPages();
  void print(org.mozilla.interfaces.nsIPrintSettings settings, org.mozilla.interfaces.nsIWebProgressListener listener);
  void printPreview(org.mozilla.interfaces.nsIPrintSettings settings, Object window, org.mozilla.interfaces.nsIWebProgressListener listener);
  void printPreviewNavigate(short navigationType, int pageNumber);
}
