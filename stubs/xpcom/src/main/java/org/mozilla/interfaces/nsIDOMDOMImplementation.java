package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMDOMImplementation (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMDOMImplementation extends nsISupports {
  boolean hasFeature(String feature, String version);
  nsIDOMDocumentType createDocumentType(String qualifiedName, String publicId, String systemId);
  nsIDOMDocument createDocument(String namespaceURI, String qualifiedName, nsIDOMDocumentType doctype);
  Object getFeature(String feature, String version);
}
