/*
 * Linux AWT platform whose loop object runs a Mozilla app shell on a thread named XpcMessageLoop,
 * while other threads hand work to that thread through XPCOM proxies of nsIRunnable. Modal loops
 * go to a MessageLoopRunner that pumps the engine's main-thread events. A fair static lock and
 * condition let threads block in waitForEvent until notifyEvent is called. The platform
 * constructor builds the loop object, which creates the app shell that start() later runs.
 */
package com.teamdev.xpcom.impl.awt.linux;

import com.jniwrapper.gtk.GTK;
import com.teamdev.xpcom.ProxyManager;
import com.teamdev.xpcom.impl.AppShellMessageLoop;
import com.teamdev.xpcom.impl.MessageLoop;
import com.teamdev.xpcom.impl.MozillaCallback;
import com.teamdev.xpcom.impl.PlatformMessageLoop;
import com.teamdev.xpcom.impl.awt.AwtPlatform;
import com.teamdev.xpcom.impl.awt.MessageLoopRunner;
import com.teamdev.xpcom.impl.awt.ModalLoopRunner;

import java.awt.Toolkit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.mozilla.interfaces.nsIRunnable;

public class AwtLinuxPlatform extends AwtPlatform {
  private PlatformMessageLoop messageLoopImpl;
  private final MessageLoopRunner runner = new ModalLoopRunner();
  private MessageLoop appShellLoop;
  /**
   * Static, so every instance and loop of this class shares one lock and condition.
   */
  final static Lock lock = new ReentrantLock(true);
  final static Condition condition = lock.newCondition();

  private final class LinuxMessageLoop extends PlatformMessageLoop {
    private AwtLinuxPlatform owner;

    LinuxMessageLoop() {
      owner = AwtLinuxPlatform.this;
      // Synchronizes the AWT toolkit's graphics state before the app shell is created.
      Toolkit.getDefaultToolkit().sync();

      // Stored in the enclosing platform, where start() and stop() reach it.
      appShellLoop = new AppShellMessageLoop();
    }

    /** Set while run() is inside the app shell loop. */
    private volatile boolean running;

    /**
     * Runs the app shell on the calling thread (the XpcMessageLoop thread) until stop().
     */
    @Override
    public final void run() {
      running = true;
      try {
        owner.start();
      } finally {
        running = false;
      }
    }

    @Override
    public final void stop() {
      owner.appShellLoop.stop();
    }

    /** Runs a nested loop of the engine's events, as a modal dialog waits, until dispose(). */
    @Override
    public final void quit() {
      enterModalLoop();
    }

    /** Leaves that loop on the engine thread, where the loop takes this as its next event. */
    @Override
    public final void dispose() {
      invokeLater(new Runnable() {
        public final void run() {
          leaveModalLoop();
        }
      });
    }

    @Override
    public final boolean isRunning() {
      return running;
    }

    @Override
    public final void invokeAndWait(Runnable runnable) {
      // The caller already is the loop thread, so the runnable runs inline instead of through a
      // proxy.
      if (isDispatchThread()) {
        runnable.run();
        return;
      }

      MozillaCallback callback = new MozillaCallback(runnable);
      // The true flag is the only difference from the proxy in invokeLater; once c.run() returns,
      // the callback's recorded error is checked.
      nsIRunnable c = (nsIRunnable)ProxyManager.getInstance().
              proxyForObject(callback, nsIRunnable.class, true);
      c.run();

      // A failure in the runnable is printed and rethrown to the caller.
      if (null != callback.getError()) {
        callback.getError().printStackTrace();
        throw new RuntimeException(callback.getError());
      }
    }

    @Override
    public final void invokeLater(Runnable runnable) {
      if (isDispatchThread()) {
        runnable.run();
        return;
      }

      MozillaCallback callback = new MozillaCallback(runnable);
      nsIRunnable c = (nsIRunnable)ProxyManager.getInstance().
              proxyForObject(callback, nsIRunnable.class, false);
      c.run();
    }

    @Override
    public final boolean isDispatchThread() {
      // The loop thread is recognised only by its name, so the thread that calls run() must be
      // named exactly XpcMessageLoop.
      return Thread.currentThread().getName().equals("XpcMessageLoop");
    }

    public final boolean runOneIteration2() {
      return owner.runner.runOneIteration();
    }

    public final void waitForEvent() {
      lock.lock();
      try {
        // Waits for a signal from notifyEvent; an interrupt restores the thread's interrupt flag
        // and returns without a signal.
        condition.await();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return;
      } finally {
        lock.unlock();
      }
    }

    public final void notifyEvent() {
      lock.lock();
      try {
        // Wakes every thread blocked in waitForEvent, not just one.
        condition.signalAll();
      } finally {
        lock.unlock();
      }
    }

    public final void enterModalLoop() {
      owner.runner.enterModalEventLoop();
    }

    public final void leaveModalLoop() {
      owner.runner.leaveModalEventLoop();
    }
  }

  public AwtLinuxPlatform() {
    messageLoopImpl = new LinuxMessageLoop();
  }

  @Override
  public MessageLoopRunner getMessageLoopRunner() {
    return runner;
  }

  @Override
  public PlatformMessageLoop getMessageLoop() {
    return messageLoopImpl;
  }

  protected final void start() {
    // GTK is initialized before the shell loop; appShellLoop.run() then blocks the calling thread
    // until stop() makes the shell exit.
    GTK.getInstance().initialize(null);

    appShellLoop.run();
  }
}
