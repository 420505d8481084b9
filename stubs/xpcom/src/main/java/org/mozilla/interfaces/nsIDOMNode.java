package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMNode (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMNode extends nsISupports {
  String NS_IDOMNODE_IID = "{186914f6-ff99-347f-bf32-c1b242e5a6b2}";
  short ELEMENT_NODE = 1;
  short ATTRIBUTE_NODE = 2;
  short TEXT_NODE = 3;
  short CDATA_SECTION_NODE = 4;
  short ENTITY_REFERENCE_NODE = 5;
  short ENTITY_NODE = 6;
  short PROCESSING_INSTRUCTION_NODE = 7;
  short COMMENT_NODE = 8;
  short DOCUMENT_NODE = 9;
  short DOCUMENT_TYPE_NODE = 10;
  short DOCUMENT_FRAGMENT_NODE = 11;
  short NOTATION_NODE = 12;
  short DOCUMENT_POSITION_DISCONNECTED = 0x01;
  short DOCUMENT_POSITION_PRECEDING = 0x02;
  short DOCUMENT_POSITION_FOLLOWING = 0x04;
  short DOCUMENT_POSITION_CONTAINS = 0x08;
  short DOCUMENT_POSITION_CONTAINED_BY = 0x10;
  short DOCUMENT_POSITION_IMPLEMENTATION_SPECIFIC = 0x20;
  String getNodeName();
  String getNodeValue();
  void setNodeValue(String nodeValue);
  short getNodeType();
  nsIDOMNode getParentNode();
  nsIDOMNodeList getChildNodes();
  nsIDOMNode getFirstChild();
  nsIDOMNode getLastChild();
  nsIDOMNode getPreviousSibling();
  nsIDOMNode getNextSibling();
  nsIDOMNamedNodeMap getAttributes();
  nsIDOMDocument getOwnerDocument();
  nsIDOMNode insertBefore(nsIDOMNode newChild, nsIDOMNode refChild);
  nsIDOMNode replaceChild(nsIDOMNode newChild, nsIDOMNode oldChild);
  nsIDOMNode removeChild(nsIDOMNode oldChild);
  nsIDOMNode appendChild(nsIDOMNode newChild);
  boolean hasChildNodes();
  nsIDOMNode cloneNode(boolean deep);
  void normalize();
  boolean isSupported(String feature, String version);
  String getNamespaceURI();
  String getPrefix();
  void setPrefix(String prefix);
  String getLocalName();
  boolean hasAttributes();
  String getBaseURI();
  short compareDocumentPosition(nsIDOMNode other);
  String getTextContent();
  void setTextContent(String textContent);
  boolean isSameNode(nsIDOMNode other);
  String lookupPrefix(String namespaceURI);
  boolean isDefaultNamespace(String namespaceURI);
  String lookupNamespaceURI(String prefix);
  boolean isEqualNode(nsIDOMNode arg);
  Object getFeature(String feature, String version);
  Object getUserData(String key);
}
