/*
 * Narrows XpcomPlatform for AWT with a MessageLoopRunner accessor, and supplies ModalLoopRunner,
 * which drives nested event loops on XPCOM's main thread.
 */
package com.teamdev.xpcom.impl.awt;

import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.impl.PlatformMessageLoop;
import com.teamdev.xpcom.impl.XpcomPlatform;

import org.mozilla.interfaces.nsIThread;
import org.mozilla.interfaces.nsIThreadManager;

public abstract class AwtPlatform extends XpcomPlatform {
  public abstract MessageLoopRunner getMessageLoopRunner();

  @Override
  public abstract PlatformMessageLoop getMessageLoop();

  public static AwtPlatform getInstanceAwt() {
    return (AwtPlatform)XpcomPlatform.getInstance();
  }

  public final class ModalLoopRunner implements MessageLoopRunner {
    volatile private int depth = 0;
    private nsIThreadManager threadManager;

    public ModalLoopRunner() {
      threadManager = (nsIThreadManager)XPCOMManager.getInstance().
              getService("@mozilla.org/thread-manager;1", nsIThreadManager.class);
    }

    public final boolean runOneIteration() {
      nsIThread mainThread = threadManager.getMainThread();
      // Blocks until an event arrives on the main thread, runs it, then reports whether more are
      // queued.
      mainThread.processNextEvent(true);

      return mainThread.hasPendingEvents();
    }

    /**
     * Each call remembers the depth it started at and keeps pumping until a leave drops depth back
     * to that level; e.g. enter (0→1), nested enter (1→2), leave (2→1) ends only the inner loop,
     * and a second leave (1→0) ends the outer one.
     */
    public final void enterModalEventLoop() {
      int depth0 = depth;
      ++depth;
      while (depth > depth0) {
        runOneIteration();
      }
    }

    public final void leaveModalEventLoop() {
      --depth;
    }
  }
}
