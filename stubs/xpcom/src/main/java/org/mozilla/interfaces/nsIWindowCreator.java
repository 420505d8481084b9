package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIWindowCreator (JavaXPCOM, not served): the members the code calls. */
public interface nsIWindowCreator extends org.mozilla.interfaces.nsISupports {
  String NS_IWINDOWCREATOR_IID = "{e290db83-a1b0-36fe-8393-b2576ca5af39}";

}
