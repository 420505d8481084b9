package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIRunnable (JavaXPCOM, not served): the members the code calls. */
public interface nsIRunnable extends nsISupports {

  String NS_IRUNNABLE_IID = "{4a2abaf0-6886-11d3-9382-00104ba0fd40}";

  void run();
}
