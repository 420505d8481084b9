package org.mozilla.interfaces;

/**
 * Stand-in for the XPCOM engine's Java interface nsIDOMRange (JavaXPCOM, not served): the members of
 * the W3C DOM interface it mirrors, which the DOM proxies of the code forward to by name.
 */
public interface nsIDOMRange extends nsISupports {
  short START_TO_START = 0;
  short START_TO_END = 1;
  short END_TO_END = 2;
  short END_TO_START = 3;
  nsIDOMNode getStartContainer();
  int getStartOffset();
  nsIDOMNode getEndContainer();
  int getEndOffset();
  boolean getCollapsed();
  nsIDOMNode getCommonAncestorContainer();
  void setStart(nsIDOMNode refNode, int offset);
  void setEnd(nsIDOMNode refNode, int offset);
  void setStartBefore(nsIDOMNode refNode);
  void setStartAfter(nsIDOMNode refNode);
  void setEndBefore(nsIDOMNode refNode);
  void setEndAfter(nsIDOMNode refNode);
  void collapse(boolean toStart);
  void selectNode(nsIDOMNode refNode);
  void selectNodeContents(nsIDOMNode refNode);
  short compareBoundaryPoints(short how, nsIDOMRange sourceRange);
  void deleteContents();
  nsIDOMDocumentFragment extractContents();
  nsIDOMDocumentFragment cloneContents();
  void insertNode(nsIDOMNode newNode);
  void surroundContents(nsIDOMNode newParent);
  nsIDOMRange cloneRange();
  String toString();
  void detach();
}
