package com.teamdev.xpcom.impl.awt;

import com.teamdev.xpcom.XPCOMManager;

import org.mozilla.interfaces.nsIThread;
import org.mozilla.interfaces.nsIThreadManager;

/**
 * Runs the engine's events on the engine thread while a modal dialog is open: one at a time, or
 * all of them until the modal loop is left.
 */
public class ModalLoopRunner implements MessageLoopRunner {

  private volatile boolean modal;

  private nsIThread mainThread() {
    nsIThreadManager threadManager = (nsIThreadManager) XPCOMManager.getInstance()
        .getService("@mozilla.org/thread-manager;1", nsIThreadManager.class);
    return threadManager.getMainThread();
  }

  public boolean runOneIteration() {
    return mainThread().processNextEvent(false);
  }

  public void enterModalEventLoop() {
    modal = true;
    nsIThread thread = mainThread();
    while (modal) {
      thread.processNextEvent(true);
    }
  }

  public void leaveModalEventLoop() {
    modal = false;
  }
}
