package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMHTMLTextAreaElement (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMHTMLTextAreaElement extends nsIDOMHTMLElement {
  String getDefaultValue();
  void setDefaultValue(String defaultValue);
  nsIDOMHTMLFormElement getForm();
  String getAccessKey();
  void setAccessKey(String accessKey);
  int getCols();
  void setCols(int cols);
  boolean getDisabled();
  void setDisabled(boolean disabled);
  String getName();
  void setName(String name);
  boolean getReadOnly();
  void setReadOnly(boolean readOnly);
  int getRows();
  void setRows(int rows);
  int getTabIndex();
  void setTabIndex(int tabIndex);
  String getType();
  String getValue();
  void setValue(String value);
  void blur();
  void focus();
  void select();
}
