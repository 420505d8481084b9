package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMDocument (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMDocument extends nsIDOMNode {
  String NS_IDOMDOCUMENT_IID = "{6b9ca463-67e1-374e-81fa-324d29ccdd62}";
  nsIDOMDocumentType getDoctype();
  nsIDOMDOMImplementation getImplementation();
  nsIDOMElement getDocumentElement();
  nsIDOMElement createElement(String tagName);
  nsIDOMDocumentFragment createDocumentFragment();
  nsIDOMText createTextNode(String data);
  nsIDOMComment createComment(String data);
  nsIDOMCDATASection createCDATASection(String data);
  nsIDOMProcessingInstruction createProcessingInstruction(String target, String data);
  nsIDOMAttr createAttribute(String name);
  nsIDOMEntityReference createEntityReference(String name);
  nsIDOMNodeList getElementsByTagName(String tagname);
  nsIDOMNode importNode(nsIDOMNode importedNode, boolean deep);
  nsIDOMElement createElementNS(String namespaceURI, String qualifiedName);
  nsIDOMAttr createAttributeNS(String namespaceURI, String qualifiedName);
  nsIDOMNodeList getElementsByTagNameNS(String namespaceURI, String localName);
  nsIDOMElement getElementById(String elementId);
  String getInputEncoding();
  String getXmlEncoding();
  boolean getXmlStandalone();
  void setXmlStandalone(boolean xmlStandalone);
  String getXmlVersion();
  void setXmlVersion(String xmlVersion);
  boolean getStrictErrorChecking();
  void setStrictErrorChecking(boolean strictErrorChecking);
  String getDocumentURI();
  void setDocumentURI(String documentURI);
  nsIDOMNode adoptNode(nsIDOMNode source);
  void normalizeDocument();
  nsIDOMNode renameNode(nsIDOMNode n, String namespaceURI, String qualifiedName);
}
