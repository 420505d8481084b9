package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIConsoleService (JavaXPCOM, not served): the members the code calls. */
public interface nsIConsoleService extends nsISupports {

  String NS_ICONSOLESERVICE_IID = "{883472a0-ea9b-11da-8ad9-0800200c9a66}";

  void logMessage(nsIConsoleMessage message);

  void logStringMessage(String message);

  /** Fills messages[0] with the logged messages and count[0] with their number. */
  void getMessageArray(nsIConsoleMessage[][] messages, long[] count);

  void registerListener(nsIConsoleListener listener);

  void unregisterListener(nsIConsoleListener listener);
}
