package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMDocumentEvent (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMDocumentEvent extends nsISupports {
  String NS_IDOMDOCUMENTEVENT_IID = "{1a4beb8a-b42f-3bde-aecc-42f3c4d431fb}";
  nsIDOMEvent createEvent(String eventType);
}
