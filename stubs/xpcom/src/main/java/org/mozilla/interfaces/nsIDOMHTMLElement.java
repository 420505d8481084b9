package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMHTMLElement (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMHTMLElement extends nsIDOMElement {
  String NS_IDOMHTMLELEMENT_IID = "{7414d425-84ca-393d-86a1-01e2661e5e1e}";
  String getId();
  void setId(String id);
  String getTitle();
  void setTitle(String title);
  String getLang();
  void setLang(String lang);
  String getDir();
  void setDir(String dir);
  String getClassName();
  void setClassName(String className);
}
