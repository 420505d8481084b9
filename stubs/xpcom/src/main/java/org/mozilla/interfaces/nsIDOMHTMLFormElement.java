package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMHTMLFormElement (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMHTMLFormElement extends nsIDOMHTMLElement {
  nsIDOMHTMLCollection getElements();
  int getLength();
  String getName();
  void setName(String name);
  String getAcceptCharset();
  void setAcceptCharset(String acceptCharset);
  String getAction();
  void setAction(String action);
  String getEnctype();
  void setEnctype(String enctype);
  String getMethod();
  void setMethod(String method);
  String getTarget();
  void setTarget(String target);
  void submit();
  void reset();
}
