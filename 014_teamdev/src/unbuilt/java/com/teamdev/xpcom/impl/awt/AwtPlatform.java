/*
 * Provides the AWT-side platform base whose default modal loop runner pumps events of the XPCOM
 * main thread. The runner keeps a nesting depth: each enterModalEventLoop call spins until a
 * matching leaveModalEventLoop lowers the depth below its value on entry. getInstanceAwt casts the
 * shared Platform instance, so it only works when that instance is an AwtPlatform subclass.
 */
package com.teamdev.xpcom.impl.awt;

import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.impl.Platform;
import com.teamdev.xpcom.impl.XpcMessageLoop;

import org.mozilla.interfaces.nsIThread;
import org.mozilla.interfaces.nsIThreadManager;

public abstract class AwtPlatform extends Platform {

  public class DefaultMessageLoopRunner implements MessageLoopRunner {

    private volatile int nestingDepth = 0;

    /**
     * Looked up once, when the runner is constructed, so XPCOM must already provide the thread
     * manager service by then.
     */
    private nsIThreadManager threadManager =
            (nsIThreadManager) XPCOMManager.getInstance().getService(
                    "@mozilla.org/thread-manager;1", nsIThreadManager.class);

    // Processes one event of the main thread; returns whether more events are pending.
    public boolean runOneIteration() {
      nsIThread mainThread = threadManager.getMainThread();
      mainThread.processNextEvent(false);
      return mainThread.hasPendingEvents();
    }

    @Override
    public void enterModalEventLoop() {
      // Worked example: depth 0 is saved and raised to 1, and the loop runs until a leave drops it
      // back to 0; a nested entry saves 1, so the inner loop returns first.
      int initialNestingDepth = nestingDepth++;
      while (nestingDepth > initialNestingDepth) {
        // Run at least one iteration of the loop.
        runOneIteration();
      }
    }

    @Override
    public void leaveModalEventLoop() {
      nestingDepth--;
    }
  }

  public abstract MessageLoopRunner getMessageLoopRunner();

  @Override
  public abstract XpcMessageLoop getMessageLoop();

  public static AwtPlatform getInstanceAwt() {
    return (AwtPlatform) Platform.getInstance();
  }
}
