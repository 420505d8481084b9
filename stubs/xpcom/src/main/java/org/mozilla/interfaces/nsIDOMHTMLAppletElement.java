package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMHTMLAppletElement (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMHTMLAppletElement extends nsIDOMHTMLElement {
  String getAlign();
  void setAlign(String align);
  String getAlt();
  void setAlt(String alt);
  String getArchive();
  void setArchive(String archive);
  String getCode();
  void setCode(String code);
  String getCodeBase();
  void setCodeBase(String codeBase);
  String getHeight();
  void setHeight(String height);
  String getHspace();
  void setHspace(String hspace);
  String getName();
  void setName(String name);
  String getObject();
  void setObject(String object);
  String getVspace();
  void setVspace(String vspace);
  String getWidth();
  void setWidth(String width);
}
