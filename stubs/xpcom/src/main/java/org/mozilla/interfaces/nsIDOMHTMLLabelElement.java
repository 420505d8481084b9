package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMHTMLLabelElement (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMHTMLLabelElement extends nsIDOMHTMLElement {
  nsIDOMHTMLFormElement getForm();
  String getAccessKey();
  void setAccessKey(String accessKey);
  String getHtmlFor();
  void setHtmlFor(String htmlFor);
}
