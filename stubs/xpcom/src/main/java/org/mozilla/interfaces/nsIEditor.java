package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIEditor (JavaXPCOM, not served): the members the code calls. */
public interface nsIEditor extends org.mozilla.interfaces.nsISupports {
  String NS_IEDITOR_IID = "{8929c7b9-a4a7-3245-bd27-4751618f7754}";

  boolean canCopy();
  boolean canCut();
  void copy();
  void cut();
  void deleteSelection(short action);
  org.mozilla.interfaces.nsISelectionController getSelectionController();
  void paste(int selectionType);
  void selectAll();
}
