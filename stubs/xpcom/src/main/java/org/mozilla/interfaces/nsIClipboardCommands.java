package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIClipboardCommands (JavaXPCOM, not served): the members the code calls. */
public interface nsIClipboardCommands extends org.mozilla.interfaces.nsISupports {
  String NS_ICLIPBOARDCOMMANDS_IID = "{b8100c90-73be-11d2-92a5-00105a1b0d64}";

  boolean canCopySelection();
  boolean canCutSelection();
  void copySelection();
  void cutSelection();
  void paste();
  void selectAll();
}
