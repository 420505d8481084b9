package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMHTMLMetaElement (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMHTMLMetaElement extends nsIDOMHTMLElement {
  String getContent();
  void setContent(String content);
  String getHttpEquiv();
  void setHttpEquiv(String httpEquiv);
  String getName();
  void setName(String name);
  String getScheme();
  void setScheme(String scheme);
}
