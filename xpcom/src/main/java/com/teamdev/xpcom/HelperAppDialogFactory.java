package com.teamdev.xpcom;

import javax.naming.OperationNotSupportedException;

import org.mozilla.interfaces.nsIFactory;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;

/**
 * This factory creates the dialog that replaces the standard Mozilla download dialog (the helper
 * application launcher dialog).
 */
public final class HelperAppDialogFactory implements nsIFactory {

  /**
   * Each call returns a new HelperAppLauncherDialog; aOuter and iid are ignored.
   */
  public final nsISupports createInstance(final nsISupports aOuter, final String iid) {
    return new HelperAppLauncherDialog();
  }

  public final void lockFactory(final boolean aLock) {
    throw new RuntimeException(new OperationNotSupportedException("lockFactory is not supported"));
  }

  public final nsISupports queryInterface(final String uuid) {
    return Mozilla.queryInterface(this, uuid);
  }
}
