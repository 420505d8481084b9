package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMElement (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMElement extends nsIDOMNode {
  String NS_IDOMELEMENT_IID = "{30103982-8c6e-3da2-92e4-be967745a949}";
  String getTagName();
  String getAttribute(String name);
  void setAttribute(String name, String value);
  void removeAttribute(String name);
  nsIDOMAttr getAttributeNode(String name);
  nsIDOMAttr setAttributeNode(nsIDOMAttr newAttr);
  nsIDOMAttr removeAttributeNode(nsIDOMAttr oldAttr);
  nsIDOMNodeList getElementsByTagName(String name);
  String getAttributeNS(String namespaceURI, String localName);
  void setAttributeNS(String namespaceURI, String qualifiedName, String value);
  void removeAttributeNS(String namespaceURI, String localName);
  nsIDOMAttr getAttributeNodeNS(String namespaceURI, String localName);
  nsIDOMAttr setAttributeNodeNS(nsIDOMAttr newAttr);
  nsIDOMNodeList getElementsByTagNameNS(String namespaceURI, String localName);
  boolean hasAttribute(String name);
  boolean hasAttributeNS(String namespaceURI, String localName);
  void setIdAttribute(String name, boolean isId);
  void setIdAttributeNS(String namespaceURI, String localName, boolean isId);
  void setIdAttributeNode(nsIDOMAttr idAttr, boolean isId);
}
