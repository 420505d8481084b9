package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIWebBrowserFocus (JavaXPCOM, not served): the members the code calls. */
public interface nsIWebBrowserFocus extends org.mozilla.interfaces.nsISupports {
  String NS_IWEBBROWSERFOCUS_IID = "{9c5d3c58-1dd1-11b2-a1c9-f3699284657a}";

  java.lang.Object activate();
  java.lang.Object deactivate();
  org.mozilla.interfaces.nsIDOMElement getFocusedElement();
  void setFocusAtFirstElement();
}
