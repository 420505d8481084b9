package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMHTMLOptionElement (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMHTMLOptionElement extends nsIDOMHTMLElement {
  nsIDOMHTMLFormElement getForm();
  boolean getDefaultSelected();
  void setDefaultSelected(boolean defaultSelected);
  String getText();
  int getIndex();
  boolean getDisabled();
  void setDisabled(boolean disabled);
  String getLabel();
  void setLabel(String label);
  boolean getSelected();
  void setSelected(boolean selected);
  String getValue();
  void setValue(String value);
}
