package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIDOMNSHTMLElement (JavaXPCOM, not served): the members the code calls. */
public interface nsIDOMNSHTMLElement extends org.mozilla.interfaces.nsISupports {
  String NS_IDOMNSHTMLELEMENT_IID = "{eac0a4ee-2e4f-403c-9b77-5cf32cfb42f7}";

  String getInnerHTML();
  Integer getOffsetLeft();
  org.mozilla.interfaces.nsIDOMElement getOffsetParent();
  Integer getOffsetTop();
  void setInnerHTML(String html);
}
