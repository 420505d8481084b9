package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMHTMLBaseElement (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMHTMLBaseElement extends nsIDOMHTMLElement {
  String getHref();
  void setHref(String href);
  String getTarget();
  void setTarget(String target);
}
