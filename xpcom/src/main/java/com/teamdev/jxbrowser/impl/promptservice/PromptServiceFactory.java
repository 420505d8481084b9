package com.teamdev.jxbrowser.impl.promptservice;

import javax.naming.OperationNotSupportedException;

import org.mozilla.interfaces.nsIFactory;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;

/**
 * This factory creates components for substituting the standard
 * Mozilla prompt service.
 */
public final class PromptServiceFactory implements nsIFactory {
  /**
   * Each call returns a new DelegatingPromptService; aOuter and iid are ignored.
   */
  public final nsISupports createInstance(
    final nsISupports aOuter, final String iid) {
    return new DelegatingPromptService();
  }

  public final void lockFactory(final boolean aLock) {
    // Locking is never supported: this method always throws, with the checked exception wrapped in
    // a RuntimeException.
    throw new RuntimeException(new OperationNotSupportedException(
            "lockFactory is not supported"));
  }

  /**
   * This method is a part of the <code>nsISupports</code> interface.
   *
   * @param uuid interface identifier.
   * @return the result of <code>Mozilla.queryInterface</code>.
   */
  public final nsISupports queryInterface(final String uuid) {
    return Mozilla.queryInterface(this, uuid);
  }
}
