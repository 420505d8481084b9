package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIURILoader (JavaXPCOM, not served): the members the code calls. */
public interface nsIURILoader extends org.mozilla.interfaces.nsISupports {
  String NS_IURILOADER_IID = "{6048e09f-3b79-3c9d-9604-dd7e62d24476}";

  void registerContentListener(Object listener);
}
