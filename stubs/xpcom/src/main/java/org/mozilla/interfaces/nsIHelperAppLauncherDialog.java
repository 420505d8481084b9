package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsIHelperAppLauncherDialog (JavaXPCOM, not served): the members the code calls. */
public interface nsIHelperAppLauncherDialog extends org.mozilla.interfaces.nsISupports {
  String NS_IHELPERAPPLAUNCHERDIALOG_IID = "{4461f342-d7cf-32cd-85e6-7c4f190af85d}";

}
