package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIWebBrowserFocus (JavaXPCOM, not served): the members the code calls. */
public interface nsIWebBrowserFocus extends nsISupports {
  String NS_IWEBBROWSERFOCUS_IID = "{9c5d3c58-1dd1-11b2-a1c9-f3699284657a}";

  void activate();
  void deactivate();
  void setFocusAtFirstElement();
  nsIDOMElement getFocusedElement();
}
