package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMHTMLInputElement (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMHTMLInputElement extends nsIDOMHTMLElement {
  String NS_IDOMHTMLINPUTELEMENT_IID = "{a6cf9093-15b3-11d2-932e-00805f8add32}";
  String getDefaultValue();
  void setDefaultValue(String defaultValue);
  boolean getDefaultChecked();
  void setDefaultChecked(boolean defaultChecked);
  nsIDOMHTMLFormElement getForm();
  String getAccept();
  void setAccept(String accept);
  String getAccessKey();
  void setAccessKey(String accessKey);
  String getAlign();
  void setAlign(String align);
  String getAlt();
  void setAlt(String alt);
  boolean getChecked();
  void setChecked(boolean checked);
  boolean getDisabled();
  void setDisabled(boolean disabled);
  int getMaxLength();
  void setMaxLength(int maxLength);
  String getName();
  void setName(String name);
  boolean getReadOnly();
  void setReadOnly(boolean readOnly);
  String getSize();
  void setSize(String size);
  String getSrc();
  void setSrc(String src);
  int getTabIndex();
  void setTabIndex(int tabIndex);
  String getType();
  String getUseMap();
  void setUseMap(String useMap);
  String getValue();
  void setValue(String value);
  void blur();
  void focus();
  void select();
  void click();
}
