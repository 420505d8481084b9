package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIAppShell (JavaXPCOM, not served): the members the code calls. */
public interface nsIAppShell extends nsISupports {

  String NS_IAPPSHELL_IID = "{501403e9-a091-4780-ba55-cfd1e21287a1}";

  void run();

  void exit();
}
