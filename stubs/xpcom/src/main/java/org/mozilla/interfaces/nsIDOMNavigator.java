package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIDOMNavigator (JavaXPCOM, not served): the members the code calls. */
public interface nsIDOMNavigator extends org.mozilla.interfaces.nsISupports {
  String NS_IDOMNAVIGATOR_IID = "{21649e8b-265b-3fc1-8631-232995c5aca3}";

  org.mozilla.interfaces.nsIDOMMimeTypeArray getMimeTypes();
}
