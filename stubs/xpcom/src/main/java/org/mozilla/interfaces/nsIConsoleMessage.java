package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIConsoleMessage (JavaXPCOM, not served): the members the code calls. */
public interface nsIConsoleMessage extends nsISupports {

  String NS_ICONSOLEMESSAGE_IID = "{41bd8784-1dd2-11b2-9553-8606958fffe1}";

  String getMessage();
}
