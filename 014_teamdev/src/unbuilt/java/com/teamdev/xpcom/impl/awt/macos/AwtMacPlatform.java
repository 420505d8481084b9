/*
 * Runs the AWT platform on macOS by handing cross-thread calls to AppKitDispatcher and running
 * modal loops on the calling thread, stepping the Cocoa event loop. A single static runner with
 * its own depth counter is shared by every instance, while lock/unlock use a condition owned by
 * each message loop. startPlatform and shutdown do nothing here.
 */
package com.teamdev.xpcom.impl.awt.macos;

import com.teamdev.awtcocoa.AppKitDispatcher;
import com.teamdev.awtcocoa.CocoaEventLoop;
import com.teamdev.xpcom.impl.XpcMessageLoop;
import com.teamdev.xpcom.impl.awt.AwtPlatform;
import com.teamdev.xpcom.impl.awt.MessageLoopRunner;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AwtMacPlatform extends AwtPlatform {

  private static final MessageLoopRunner modalLoopRunner =
          new MessageLoopRunner() {

            // Static through the enclosing field, so nesting depth is counted across every
            // platform instance.
            private volatile int depth = 0;

            public final boolean runOneIteration() {
              return CocoaEventLoop.runOneIteration();
            }

            public final void enterModalEventLoop() {
              // Worked example: depth 0 is saved and raised to 1, and the loop continues until
              // leaveModalEventLoop sets it back to 0; nested calls each return once their own
              // level is left.
              int currentDepth = depth;
              depth++;
              while (depth > currentDepth) {
                // When an iteration returns false, the thread waits up to 100 ms on the runner's
                // monitor before polling again, which keeps an idle loop from spinning without
                // pause.
                if (!runOneIteration()) {
                  try {
                    synchronized (this) {
                      wait(100);
                    }
                  } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                  }
                }
              }
            }

            public final void leaveModalEventLoop() {
              depth--;
            }
          };

  private static final class MacMessageLoop extends XpcMessageLoop {
    /**
     * Unlike the Linux variant, these are per instance, so unlock only wakes threads waiting in
     * lock on the same message loop.
     */
    private final Lock reentrantLock = new ReentrantLock();
    private final Condition lockCondition = reentrantLock.newCondition();

    @Override
    protected final void shutdown() {
    }

    @Override
    public final void invokeAndWait(Runnable runnable) {
      AppKitDispatcher.getInstance().invokeAndWait(runnable);
    }

    @Override
    public final void invokeLater(Runnable runnable) {
      AppKitDispatcher.getInstance().invokeLater(runnable);
    }

    @Override
    public final boolean isEventDispatchThread() {
      return Thread.currentThread().getName().equals("AWT-Appkit");
    }

    @Override
    public final boolean runOneIteration() {
      return modalLoopRunner.runOneIteration();
    }

    @Override
    public final void lock() {
      // Checked only when assertions are enabled: lock must be called from a thread other than the
      // one named AWT-Appkit.
      assert !isEventDispatchThread();
      reentrantLock.lock();
      try {
        // Waits until another thread calls unlock; an interrupt ends the wait with the interrupt
        // flag restored.
        lockCondition.await();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
      finally {
        reentrantLock.unlock();
      }
    }

    @Override
    public final void unlock() {
      reentrantLock.lock();
      try {
        lockCondition.signalAll();
      } finally {
        reentrantLock.unlock();
      }
    }

    @Override
    public final void enterModalEventLoop() {
      modalLoopRunner.enterModalEventLoop();
    }

    @Override
    public final void leaveModalEventLoop() {
      modalLoopRunner.leaveModalEventLoop();
    }
  }

  private final XpcMessageLoop messageLoop = new MacMessageLoop();

  @Override
  public MessageLoopRunner getMessageLoopRunner() {
    return modalLoopRunner;
  }

  @Override
  public XpcMessageLoop getMessageLoop() {
    return messageLoop;
  }

  @Override
  protected final void startPlatform() {
  }
}
