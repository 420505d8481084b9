package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMHTMLAreaElement (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMHTMLAreaElement extends nsIDOMHTMLElement {
  String getAccessKey();
  void setAccessKey(String accessKey);
  String getAlt();
  void setAlt(String alt);
  String getCoords();
  void setCoords(String coords);
  String getHref();
  void setHref(String href);
  boolean getNoHref();
  void setNoHref(boolean noHref);
  String getShape();
  void setShape(String shape);
  int getTabIndex();
  void setTabIndex(int tabIndex);
  String getTarget();
  void setTarget(String target);
}
