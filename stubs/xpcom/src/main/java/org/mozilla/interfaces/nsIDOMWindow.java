package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIDOMWindow (JavaXPCOM, not served): the members the code calls. */
public interface nsIDOMWindow extends org.mozilla.interfaces.nsISupports {
  String NS_IDOMWINDOW_IID = "{a6cf906b-15b3-11d2-932e-00805f8add32}";

  org.mozilla.interfaces.nsIDOMDocument getDocument();
  java.lang.String getName();
  int getScrollX();
  int getScrollY();
  double getTop();
  org.mozilla.interfaces.nsISupports queryInterface(java.lang.Object a0);
  void scrollByPages(int a0);
  void scrollTo(int a0, java.lang.Object a1);
  void scrollTo(java.lang.Object a0, int a1);
  java.lang.Object sizeToContent();
}
