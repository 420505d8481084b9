package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMHTMLFrameSetElement (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMHTMLFrameSetElement extends nsIDOMHTMLElement {
  String getCols();
  void setCols(String cols);
  String getRows();
  void setRows(String rows);
}
