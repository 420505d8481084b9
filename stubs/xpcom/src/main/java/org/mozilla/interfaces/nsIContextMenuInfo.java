package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIContextMenuInfo (JavaXPCOM, not served): the members the code calls. */
public interface nsIContextMenuInfo extends org.mozilla.interfaces.nsISupports {
  String NS_ICONTEXTMENUINFO_IID = "{8b653b37-f176-3d34-8f35-e773aa52470d}";

  String getAssociatedLink();
  org.mozilla.interfaces.nsIURI getBackgroundImageSrc();
  org.mozilla.interfaces.nsIURI getImageSrc();
  org.mozilla.interfaces.nsIDOMEvent getMouseEvent();
  org.mozilla.interfaces.nsIDOMNode getTargetNode();
}
