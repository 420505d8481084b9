package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMHTMLLinkElement (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMHTMLLinkElement extends nsIDOMHTMLElement {
  boolean getDisabled();
  void setDisabled(boolean disabled);
  String getCharset();
  void setCharset(String charset);
  String getHref();
  void setHref(String href);
  String getHreflang();
  void setHreflang(String hreflang);
  String getMedia();
  void setMedia(String media);
  String getRel();
  void setRel(String rel);
  String getRev();
  void setRev(String rev);
  String getTarget();
  void setTarget(String target);
  String getType();
  void setType(String type);
}
