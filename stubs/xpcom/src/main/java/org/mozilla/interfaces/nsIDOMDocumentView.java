package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIDOMDocumentView (JavaXPCOM, not served): the members the code calls. */
public interface nsIDOMDocumentView extends org.mozilla.interfaces.nsISupports {
  String NS_IDOMDOCUMENTVIEW_IID = "{35211664-8c75-3a03-ab10-6d4850da65ca}";

  org.mozilla.interfaces.nsIDOMAbstractView getDefaultView();
}
