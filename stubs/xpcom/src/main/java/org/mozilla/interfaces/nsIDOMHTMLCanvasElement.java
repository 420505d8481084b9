package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIDOMHTMLCanvasElement (JavaXPCOM, not served): the members the code calls. */
public interface nsIDOMHTMLCanvasElement extends org.mozilla.interfaces.nsIDOMHTMLElement {
  String NS_IDOMHTMLCANVASELEMENT_IID = "{0583a2ea-ab19-40e1-8be4-5e9b2f275560}";

  org.mozilla.interfaces.nsISupports getContext(String contextId);
  void setHeight(int height);
  void setWidth(int width);
  String toDataURLAs(String mimeType, String options);
}
