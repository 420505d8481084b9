package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMMutationEvent (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMMutationEvent extends nsIDOMEvent {
  short MODIFICATION = 1;
  short ADDITION = 2;
  short REMOVAL = 3;
  nsIDOMNode getRelatedNode();
  String getPrevValue();
  String getNewValue();
  String getAttrName();
  short getAttrChange();
  void initMutationEvent(String typeArg, boolean canBubbleArg, boolean cancelableArg, nsIDOMNode relatedNodeArg, String prevValueArg, String newValueArg, String attrNameArg, short attrChangeArg);
}
