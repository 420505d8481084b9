package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIDOMNode (JavaXPCOM, not served): the members the code calls. */
public interface nsIDOMNode extends org.mozilla.interfaces.nsISupports {
  String NS_IDOMNODE_IID = "{186914f6-ff99-347f-bf32-c1b242e5a6b2}";

}
