/*
 * Adapts the AWT platform to macOS by sending work to the AppKit thread through AppKitDispatcher
 * and by pumping AppKit events for modal dialogs. The nested message loop counts a thread named
 * "AWT-Appkit" as its loop thread. Its waitForEvent and notifyEvent pass events through a pending
 * flag guarded by one lock. Modal entry, exit and single iterations go to one static runner shared
 * by all platform instances.
 */
package com.teamdev.xpcom.impl.awt.macos;

import com.teamdev.awtcocoa.AppKitDispatcher;
import com.teamdev.awtcocoa.AppKitEventPump;
import com.teamdev.xpcom.impl.PlatformMessageLoop;
import com.teamdev.xpcom.impl.awt.AwtPlatform;
import com.teamdev.xpcom.impl.awt.MessageLoopRunner;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AwtMacPlatform extends AwtPlatform {
  /**
   * <code>AppkitMessageLoop</code> implements Appkit version of <code>PlatformMessageLoop</code>,
   * using the technique for synchronization of embedded message loop and the main loop.
   */
  private final static class AppkitMessageLoop extends PlatformMessageLoop {
    private AppkitMessageLoop() {
    }

    @Override
    protected final void stop() {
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
    public final boolean isMessageLoopThread() {
      return Thread.currentThread().getName().equals("AWT-Appkit");
    }

    @Override
    public final boolean runOneIteration2() {
      return modalLoopRunner.runOneIteration();
    }

    private final Lock lock = new ReentrantLock();
    private final Condition condition = lock.newCondition();
    private boolean eventPending = false;

    @Override
    public final void waitForEvent() {
      assert !isMessageLoopThread();
      lock.lock();
      try {
        // The flag keeps a notify that arrives before this wait from being lost, and the loop
        // absorbs spurious wakeups.
        while (!eventPending) {
          condition.await();
        }
        // Clearing the flag lets one waiter through per notifyEvent even though signalAll wakes
        // them all; the rest see false and wait again.
        eventPending = false;
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      } finally {
        lock.unlock();
      }
    }

    @Override
    public final void notifyEvent() {
      lock.lock();
      try {
        eventPending = true;
        condition.signalAll();
      } finally {
        lock.unlock();
      }
    }

    @Override
    public final void enterModalLoop() {
      modalLoopRunner.enterModalEventLoop();
    }

    @Override
    public final void leaveModalLoop() {
      modalLoopRunner.leaveModalEventLoop();
    }
  }

  private final PlatformMessageLoop messageLoop = new AppkitMessageLoop();

  @Override
  protected final void start() {
  }

  /**
   * <code>modalLoopRunner</code> implements internal message loop for modal dialogs.
   */
  private static final MessageLoopRunner modalLoopRunner = new MessageLoopRunner() {
    // Volatile so the polling loop re-reads a change made by leaveModalEventLoop.
    private volatile int depth = 0;

    @Override
    public final boolean runOneIteration() {
      return AppKitEventPump.runOneIteration();
    }

    @Override
    public final void enterModalEventLoop() {
      final int prevDepth = depth;
      depth++;
      // Spins until depth drops below the value this call set. From 0, an outer enter makes it 1
      // and a nested one 2, so one leave ends the inner loop and a second ends the outer.
      while (depth > prevDepth) {
        boolean handled = runOneIteration();
        if (!handled) {
          try {
            synchronized (this) {
              // When AppKit handled no event, pause up to 100 ms before polling again.
              wait(100);
            }
          } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
          }
        }
      }
    }

    @Override
    public final void leaveModalEventLoop() {
      depth--;
    }
  };

  @Override
  public MessageLoopRunner getMessageLoopRunner() {
    return modalLoopRunner;
  }

  @Override
  public PlatformMessageLoop getMessageLoop() {
    return messageLoop;
  }
}
