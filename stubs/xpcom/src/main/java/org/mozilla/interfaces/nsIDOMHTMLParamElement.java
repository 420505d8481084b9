package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMHTMLParamElement (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMHTMLParamElement extends nsIDOMHTMLElement {
  String getName();
  void setName(String name);
  String getType();
  void setType(String type);
  String getValue();
  void setValue(String value);
  String getValueType();
  void setValueType(String valueType);
}
