package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIDOMMouseEvent (JavaXPCOM, not served): the members the code calls. */
public interface nsIDOMMouseEvent extends org.mozilla.interfaces.nsIDOMEvent {
  String NS_IDOMMOUSEEVENT_IID = "{ff751edc-8b02-aae7-0010-8301838a3123}";

  boolean getAltKey();
  int getButton();
  int getClientX();
  int getClientY();
  boolean getCtrlKey();
  int getDetail();
  boolean getMetaKey();
  boolean getShiftKey();
  void initMouseEvent(java.lang.String a0, boolean a1, boolean a2, org.mozilla.interfaces.nsIDOMAbstractView a3, int a4, int a5, int a6, int a7, int a8, boolean a9, boolean a10, boolean a11, boolean a12, int a13, java.lang.Object a14);
}
