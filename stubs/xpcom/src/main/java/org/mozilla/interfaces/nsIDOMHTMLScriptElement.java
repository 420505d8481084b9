package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMHTMLScriptElement (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMHTMLScriptElement extends nsIDOMHTMLElement {
  String getText();
  void setText(String text);
  String getHtmlFor();
  void setHtmlFor(String htmlFor);
  String getEvent();
  void setEvent(String event);
  String getCharset();
  void setCharset(String charset);
  boolean getDefer();
  void setDefer(boolean defer);
  String getSrc();
  void setSrc(String src);
  String getType();
  void setType(String type);
}
