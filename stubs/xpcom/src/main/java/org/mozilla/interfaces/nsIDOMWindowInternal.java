package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIDOMWindowInternal (JavaXPCOM, not served): the members the code calls. */
public interface nsIDOMWindowInternal extends org.mozilla.interfaces.nsIDOMWindow2 {
  String NS_IDOMWINDOWINTERNAL_IID = "{3414ebc7-731f-4697-9f43-aca6f5050875}";

  int getInnerHeight();
  int getInnerWidth();
  org.mozilla.interfaces.nsIDOMNavigator getNavigator();
  int getScrollMaxX();
  int getScrollMaxY();
}
