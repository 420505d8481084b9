package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMHTMLImageElement (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMHTMLImageElement extends nsIDOMHTMLElement {
  String getLowSrc();
  void setLowSrc(String lowSrc);
  String getName();
  void setName(String name);
  String getAlign();
  void setAlign(String align);
  String getAlt();
  void setAlt(String alt);
  String getBorder();
  void setBorder(String border);
  String getHeight();
  void setHeight(String height);
  String getHspace();
  void setHspace(String hspace);
  boolean getIsMap();
  void setIsMap(boolean isMap);
  String getLongDesc();
  void setLongDesc(String longDesc);
  String getSrc();
  void setSrc(String src);
  String getUseMap();
  void setUseMap(String useMap);
  String getVspace();
  void setVspace(String vspace);
  String getWidth();
  void setWidth(String width);
}
