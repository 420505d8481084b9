package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIConsoleListener (JavaXPCOM, not served): the members the code calls. */
public interface nsIConsoleListener extends nsISupports {

  String NS_ICONSOLELISTENER_IID = "{eaaf61d6-1dd1-11b2-bc6e-8fc96480f20d}";

  void observe(nsIConsoleMessage message);
}
