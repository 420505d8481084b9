package org.mozilla.interfaces;

/** Stand-in for the XPCOM engine's Java interface nsINonBlockingAlertService (JavaXPCOM, not served): the members the code calls. */
public interface nsINonBlockingAlertService extends nsISupports {

  void showNonBlockingAlert(nsIDOMWindow window, String title, String text);
}
