package com.teamdev.xpcom.impl.awt;

import com.teamdev.xpcom.XPCOMManager;

import org.mozilla.interfaces.nsIThread;
import org.mozilla.interfaces.nsIThreadManager;

/**
 * Runs the engine's events on the engine thread while a modal dialog is open: one at a time, or
 * all of them until the modal loop is left (loops nest: a leave ends the innermost).
 */
public class ModalLoopRunner implements MessageLoopRunner {

  private volatile int depth;

  private nsIThread mainThread() {
    nsIThreadManager threadManager = XPCOMManager.getInstance()
        .getService("@mozilla.org/thread-manager;1", nsIThreadManager.class);
    return threadManager.getMainThread();
  }

  public boolean runOneIteration() {
    return mainThread().processNextEvent(false);
  }

  public void enterModalEventLoop() {
    int level = ++depth;
    nsIThread thread = mainThread();
    while (depth >= level) {
      thread.processNextEvent(true);
    }
  }

  public void leaveModalEventLoop() {
    depth--;
  }
}
