package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMHTMLSelectElement (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMHTMLSelectElement extends nsIDOMHTMLElement {
  String getType();
  int getSelectedIndex();
  void setSelectedIndex(int selectedIndex);
  String getValue();
  void setValue(String value);
  int getLength();
  nsIDOMHTMLFormElement getForm();
  nsIDOMHTMLCollection getOptions();
  boolean getDisabled();
  void setDisabled(boolean disabled);
  boolean getMultiple();
  void setMultiple(boolean multiple);
  String getName();
  void setName(String name);
  int getSize();
  void setSize(int size);
  int getTabIndex();
  void setTabIndex(int tabIndex);
  void add(nsIDOMHTMLElement element, nsIDOMHTMLElement before);
  void remove(int index);
  void blur();
  void focus();
}
