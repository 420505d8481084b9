package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMNamedNodeMap (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMNamedNodeMap extends nsISupports {
  nsIDOMNode getNamedItem(String name);
  nsIDOMNode setNamedItem(nsIDOMNode arg);
  nsIDOMNode removeNamedItem(String name);
  nsIDOMNode item(int index);
  int getLength();
  nsIDOMNode getNamedItemNS(String namespaceURI, String localName);
  nsIDOMNode setNamedItemNS(nsIDOMNode arg);
  nsIDOMNode removeNamedItemNS(String namespaceURI, String localName);
}
