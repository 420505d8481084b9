package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIThreadJSContextStack (JavaXPCOM, not served): the members the code calls. */
public interface nsIThreadJSContextStack extends org.mozilla.interfaces.nsISupports {
  String NS_ITHREADJSCONTEXTSTACK_IID = "{022603fc-0215-3242-a0a9-027ca7df4b43}";

  Object getSafeJSContext();
  Object pop();
  Object push(Object context);
}
