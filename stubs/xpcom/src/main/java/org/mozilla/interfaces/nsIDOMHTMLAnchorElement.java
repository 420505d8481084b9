package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMHTMLAnchorElement (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMHTMLAnchorElement extends nsIDOMHTMLElement {
  String getAccessKey();
  void setAccessKey(String accessKey);
  String getCharset();
  void setCharset(String charset);
  String getCoords();
  void setCoords(String coords);
  String getHref();
  void setHref(String href);
  String getHreflang();
  void setHreflang(String hreflang);
  String getName();
  void setName(String name);
  String getRel();
  void setRel(String rel);
  String getRev();
  void setRev(String rev);
  String getShape();
  void setShape(String shape);
  int getTabIndex();
  void setTabIndex(int tabIndex);
  String getTarget();
  void setTarget(String target);
  String getType();
  void setType(String type);
  void blur();
  void focus();
}
