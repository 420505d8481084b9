package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIDOMWindow2 (JavaXPCOM, not served): the members the code calls. */
public interface nsIDOMWindow2 extends org.mozilla.interfaces.nsIDOMWindow {
  String NS_IDOMWINDOW2_IID = "{73c5fa35-3add-4c87-a303-a850ccf4d65a}";

  org.mozilla.interfaces.nsIDOMEventTarget getWindowRoot();
}
