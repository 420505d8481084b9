package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMHTMLStyleElement (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMHTMLStyleElement extends nsIDOMHTMLElement {
  boolean getDisabled();
  void setDisabled(boolean disabled);
  String getMedia();
  void setMedia(String media);
  String getType();
  void setType(String type);
}
