package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMHTMLButtonElement (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMHTMLButtonElement extends nsIDOMHTMLElement {
  nsIDOMHTMLFormElement getForm();
  String getAccessKey();
  void setAccessKey(String accessKey);
  boolean getDisabled();
  void setDisabled(boolean disabled);
  String getName();
  void setName(String name);
  int getTabIndex();
  void setTabIndex(int tabIndex);
  String getType();
  String getValue();
  void setValue(String value);
}
