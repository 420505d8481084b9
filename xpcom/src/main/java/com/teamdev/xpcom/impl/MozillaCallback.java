/*
 * Adapts a Java Runnable to nsIRunnable so XPCOM can run it. Any Throwable the task throws is
 * caught and kept, for the caller to read later through getError, instead of leaving run.
 * queryInterface defers to Mozilla.queryInterface.
 */
package com.teamdev.xpcom.impl;

import java.security.InvalidParameterException;
import java.util.concurrent.atomic.AtomicReference;

import org.mozilla.interfaces.nsIRunnable;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;

public class MozillaCallback implements nsIRunnable {
  private final Runnable task;
  /**
   * An AtomicReference, so an error set on the thread that runs the task is visible to another
   * thread that calls getError. A later failing run overwrites an earlier error, and getError is
   * null while no run has failed.
   */
  private final AtomicReference error = new AtomicReference(null);

  public MozillaCallback(Runnable task) {
    if (null == task) {
      throw new InvalidParameterException("Runnable can't be null");
    }
    this.task = task;
  }

  public void run() {
    try {
      task.run();
    } catch (Throwable e) {
      error.set(e);
    }
  }

  public Throwable getError() {
    return (Throwable) error.get();
  }

  public nsISupports queryInterface(String uuid) {
    return Mozilla.queryInterface(this, uuid);
  }

}
