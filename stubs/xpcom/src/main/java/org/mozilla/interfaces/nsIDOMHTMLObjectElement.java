package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMHTMLObjectElement (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMHTMLObjectElement extends nsIDOMHTMLElement {
  nsIDOMHTMLFormElement getForm();
  String getCode();
  void setCode(String code);
  String getAlign();
  void setAlign(String align);
  String getArchive();
  void setArchive(String archive);
  String getBorder();
  void setBorder(String border);
  String getCodeBase();
  void setCodeBase(String codeBase);
  String getCodeType();
  void setCodeType(String codeType);
  String getData();
  void setData(String data);
  boolean getDeclare();
  void setDeclare(boolean declare);
  String getHeight();
  void setHeight(String height);
  String getHspace();
  void setHspace(String hspace);
  String getName();
  void setName(String name);
  String getStandby();
  void setStandby(String standby);
  int getTabIndex();
  void setTabIndex(int tabIndex);
  String getType();
  void setType(String type);
  String getUseMap();
  void setUseMap(String useMap);
  String getVspace();
  void setVspace(String vspace);
  String getWidth();
  void setWidth(String width);
  nsIDOMDocument getContentDocument();
}
