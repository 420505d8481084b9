package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIDOMWindow (JavaXPCOM, not served): the members the code calls. */
public interface nsIDOMWindow extends nsISupports {
  String NS_IDOMWINDOW_IID = "{a6cf906b-15b3-11d2-932e-00805f8add32}";

  nsIDOMDocument getDocument();
  String getName();
  nsIDOMWindow getTop();
  int getScrollX();
  int getScrollY();
  void scrollTo(int xScroll, int yScroll);
  void scrollByPages(int numPages);
  void sizeToContent();
}
