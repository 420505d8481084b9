package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMEvent (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMEvent extends nsISupports {
  String NS_IDOMEVENT_IID = "{3ac27cfa-fc9a-3e7e-9fac-cc01dcb157f0}";
  short CAPTURING_PHASE = 1;
  short AT_TARGET = 2;
  short BUBBLING_PHASE = 3;
  String getType();
  nsIDOMEventTarget getTarget();
  nsIDOMEventTarget getCurrentTarget();
  short getEventPhase();
  boolean getBubbles();
  boolean getCancelable();
  long getTimeStamp();
  void stopPropagation();
  void preventDefault();
  void initEvent(String eventTypeArg, boolean canBubbleArg, boolean cancelableArg);
}
