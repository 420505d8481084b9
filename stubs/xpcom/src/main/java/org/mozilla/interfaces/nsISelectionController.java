package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsISelectionController (JavaXPCOM, not served): the members the code calls. */
public interface nsISelectionController extends org.mozilla.interfaces.nsISupports {
  String NS_ISELECTIONCONTROLLER_IID = "{15af0f23-e40b-3c37-833a-9cf521b3b703}";

  long SELECTION_HIDDEN = 1L;
  int SELECTION_ON = 2;
  long getDisplaySelection();
  void setCaretEnabled(boolean enabled);
  void setCaretVisibilityDuringSelection(boolean visibility);
  void setDisplaySelection(short toggle);
}
