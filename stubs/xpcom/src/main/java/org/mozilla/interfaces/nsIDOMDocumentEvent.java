package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIDOMDocumentEvent (JavaXPCOM, not served): the members the code calls. */
public interface nsIDOMDocumentEvent extends org.mozilla.interfaces.nsISupports {
  String NS_IDOMDOCUMENTEVENT_IID = "{1a4beb8a-b42f-3bde-aecc-42f3c4d431fb}";

  org.mozilla.interfaces.nsIDOMEvent createEvent(java.lang.String a0);
}
