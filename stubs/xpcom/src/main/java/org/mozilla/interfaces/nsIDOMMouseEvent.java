package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMMouseEvent (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMMouseEvent extends nsIDOMUIEvent {
  String NS_IDOMMOUSEEVENT_IID = "{ff751edc-8b02-aae7-0010-8301838a3123}";
  int getScreenX();
  int getScreenY();
  int getClientX();
  int getClientY();
  boolean getCtrlKey();
  boolean getShiftKey();
  boolean getAltKey();
  boolean getMetaKey();
  short getButton();
  nsIDOMEventTarget getRelatedTarget();
  void initMouseEvent(String typeArg, boolean canBubbleArg, boolean cancelableArg, nsIDOMAbstractView viewArg, int detailArg, int screenXArg, int screenYArg, int clientXArg, int clientYArg, boolean ctrlKeyArg, boolean altKeyArg, boolean shiftKeyArg, boolean metaKeyArg, int buttonArg, nsIDOMEventTarget relatedTargetArg);
}
