package com.teamdev.xpcom.impl.awt.windows;

import com.jniwrapper.util.Logger;
import com.jniwrapper.win32.ui.WindowProc;
import com.jniwrapper.win32.ui.WndClass;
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

public class AwtWindowsPlatform extends AwtPlatform {
  /**
   * Message loop that dispatches work to the XPCOM message loop thread.
   */
  private final class WindowsMessageLoop extends PlatformMessageLoop {
    /**
     * Runs while the enclosing platform is being constructed and sets its appShellLoop field. That
     * field has no initializer of its own, so this value is not overwritten afterwards.
     */
    private WindowsMessageLoop() {
      owner = AwtWindowsPlatform.this;
      Toolkit.getDefaultToolkit().sync();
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
      // On the loop thread the runnable runs inline. Otherwise it goes through an nsIRunnable
      // proxy, and any error the callback records is logged and rethrown to the caller.
      if (this.isDispatchThread()) {
        runnable.run();
      } else {
        MozillaCallback callback = new MozillaCallback(runnable);
        final nsIRunnable proxy = (nsIRunnable)ProxyManager.
            getInstance().proxyForObject(callback, nsIRunnable.class, true);
        proxy.run();
        if (null != callback.getError()) {
          logger.error(callback.getError());
          throw new RuntimeException(callback.getError());
        }
      }
    }

    @Override
    public final void invokeLater(Runnable runnable) {
      // A call from the loop thread runs immediately rather than being queued. Otherwise the proxy
      // is created with false where invokeAndWait passes true.
      if (isDispatchThread()) {
        runnable.run();
      } else {
        MozillaCallback callback = new MozillaCallback(runnable);
        final nsIRunnable proxy = (nsIRunnable)ProxyManager.getInstance().proxyForObject(callback, nsIRunnable.class, false);
        proxy.run();
        if (null != callback.getError()) {
          logger.error(callback.getError());
        }
      }
    }

    @Override
    public final boolean isDispatchThread() {
      // The loop thread is recognized by its name alone.
      return Thread.currentThread().getName().equals("XpcMessageLoop");
    }

    public final boolean runOneIteration() {
      return owner.runner.runOneIteration();
    }

    public final void waitForEvent() {
      lock.lock();
      try {
        condition.await();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      } finally {
        lock.unlock();
      }
    }

    public final void notifyEvent() {
      lock.lock();
      try {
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

    private AwtWindowsPlatform owner;
  }

  private final MessageLoopRunner runner = new ModalLoopRunner();
  private PlatformMessageLoop messageLoop = new WindowsMessageLoop();

  protected final void start() {
    // The window class is registered at most once per JVM, tracked by a static flag.
    if (!windowClassRegistered) {
      WndClass clazz = new WndClass(
          new WindowProc()
          ,
          WINDOW_CLASS_NAME);
      clazz.register();
      windowClassRegistered = true;
    }

    appShellLoop.run();
  }

  @Override
  public MessageLoopRunner getMessageLoopRunner() {
    return runner;
  }

  @Override
  public PlatformMessageLoop getMessageLoop() {
    return messageLoop;
  }

  /**
   * Name of the message-pump window class.
   */
  public static final String WINDOW_CLASS_NAME = "JxBrowserWindowClassName";

  /**
   * True iff this message-pump window class was already registered.
   */
  private static boolean windowClassRegistered;

  private static final Logger logger = Logger.getInstance(AwtWindowsPlatform.class);

  private MessageLoop appShellLoop;

  /**
   * Static and fair: all instances share one lock and condition, so notifyEvent on any instance
   * wakes the waiters of every instance.
   */
  static final Lock lock = new ReentrantLock(true);
  static final Condition condition = lock.newCondition();
}
