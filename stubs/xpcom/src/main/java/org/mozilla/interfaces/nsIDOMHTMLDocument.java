package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMHTMLDocument (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMHTMLDocument extends nsIDOMDocument {
  String NS_IDOMHTMLDOCUMENT_IID = "{a6cf9084-15b3-11d2-932e-00805f8add32}";
  String getTitle();
  void setTitle(String title);
  String getReferrer();
  String getDomain();
  String getURL();
  nsIDOMHTMLElement getBody();
  void setBody(nsIDOMHTMLElement body);
  nsIDOMHTMLCollection getImages();
  nsIDOMHTMLCollection getApplets();
  nsIDOMHTMLCollection getLinks();
  nsIDOMHTMLCollection getForms();
  nsIDOMHTMLCollection getAnchors();
  String getCookie();
  void setCookie(String cookie);
  void open();
  void close();
  void write(String text);
  void writeln(String text);
  nsIDOMNodeList getElementsByName(String elementName);
}
