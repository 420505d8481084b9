/*
 * Windows AWT platform for the XPCOM message loop. Starting the platform registers a native window
 * class once per JVM, then runs an app-shell message loop. The inner loop class sends
 * invokeAndWait and invokeLater through an XPCOM proxy unless the caller is already on the thread
 * named XpcMessageLoop. It hands iteration and modal entry to the message loop runner. It also
 * offers a blocking lock/unlock pair built on one static fair lock and condition.
 */
package com.teamdev.xpcom.impl.awt.windows;

import com.jniwrapper.util.Logger;
import com.jniwrapper.win32.ui.WindowProc;
import com.jniwrapper.win32.ui.WndClass;
import com.teamdev.xpcom.ProxyManager;
import com.teamdev.xpcom.impl.AppShellMessageLoop;
import com.teamdev.xpcom.impl.MessageLoop;
import com.teamdev.xpcom.impl.MozillaCallback;
import com.teamdev.xpcom.impl.XpcMessageLoop;
import com.teamdev.xpcom.impl.awt.AwtPlatform;
import com.teamdev.xpcom.impl.awt.MessageLoopRunner;

import java.awt.Toolkit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.mozilla.interfaces.nsIRunnable;

public class AwtWindowsPlatform extends AwtPlatform {

  public static final String WINDOW_CLASS_NAME = "JxBrowserWindowClassName";
  /**
   * Static, so a second platform instance in the same JVM skips registration.
   */
  private static boolean windowClassRegistered = false;

  private static final Logger logger = Logger.getInstance(AwtWindowsPlatform.class);
  private static final Lock lock = new ReentrantLock(true);
  private static final Condition condition = lock.newCondition();
  private final MessageLoopRunner messageLoopRunner = new DefaultMessageLoopRunner();
  /**
   * Constructing this loop also creates shellMessageLoop. That field has no initializer, so the
   * assignment survives; adding an initializer to it would overwrite the loop after this
   * constructor has run.
   */
  private XpcMessageLoop messageLoop = new WindowsMessageLoop();
  private MessageLoop shellMessageLoop;

  @Override
  public MessageLoopRunner getMessageLoopRunner() {
    return messageLoopRunner;
  }

  @Override
  public XpcMessageLoop getMessageLoop() {
    return messageLoop;
  }

  @Override
  protected final void startPlatform() {
    if (!windowClassRegistered) {
      WndClass windowClass = new WndClass(new WindowProc(), WINDOW_CLASS_NAME);
      windowClass.register();
      windowClassRegistered = true;
    }
    // Depends on shellMessageLoop having been set when messageLoop was constructed; shutdown() on
    // the inner loop stops it.
    shellMessageLoop.run();
  }

  private final class WindowsMessageLoop extends XpcMessageLoop {

    private AwtWindowsPlatform platform;

    WindowsMessageLoop() {
      platform = AwtWindowsPlatform.this;
      Toolkit.getDefaultToolkit().sync();
      shellMessageLoop = new AppShellMessageLoop();
    }

    @Override
    protected final void shutdown() {
      platform.shellMessageLoop.stop();
    }

    @Override
    public final void invokeAndWait(Runnable runnable) {
      if (isEventDispatchThread()) {
        runnable.run();
        return;
      }

      MozillaCallback function = new MozillaCallback(runnable);
      // Differs from invokeLater only in the last proxyForObject argument, true here. An error
      // from the runnable is logged and rethrown to the caller.
      nsIRunnable runToThread = (nsIRunnable) ProxyManager.getInstance().proxyForObject(function, nsIRunnable.class, true);
      runToThread.run();
      if (null != function.getError()) {
        logger.error(function.getError());
        throw new RuntimeException(function.getError());
      }
    }

    @Override
    public final void invokeLater(Runnable runnable) {
      if (isEventDispatchThread()) {
        runnable.run();
        return;
      }

      MozillaCallback function = new MozillaCallback(runnable);
      nsIRunnable runToThread = (nsIRunnable) ProxyManager.getInstance().proxyForObject(function, nsIRunnable.class, false);
      runToThread.run();
      // Only logged here, so the caller of invokeLater never sees the runnable's exception.
      if (null != function.getError()) {
        logger.error(function.getError());
      }
    }

    @Override
    public final boolean isEventDispatchThread() {
      // Recognises the loop thread by name alone, so any thread named XpcMessageLoop runs tasks
      // inline instead of through the proxy.
      return Thread.currentThread().getName().equals("XpcMessageLoop");
    }

    @Override
    public final boolean runOneIteration() {
      return platform.messageLoopRunner.runOneIteration();
    }

    @Override
    public final void lock() {
      // Blocks the caller until another thread calls unlock(); an interrupt ends the wait early
      // and restores the interrupt flag. The lock and condition are static, so unlock() on any
      // instance wakes waiters of every instance.
      lock.lock();
      try {
        condition.await();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      } finally {
        lock.unlock();
      }
    }

    @Override
    public final void unlock() {
      lock.lock();
      try {
        // Wakes every thread then waiting in lock(); a call made while no thread waits has no
        // lasting effect.
        condition.signalAll();
      } finally {
        lock.unlock();
      }
    }

    @Override
    public final void enterModalEventLoop() {
      platform.messageLoopRunner.enterModalEventLoop();
    }

    @Override
    public final void leaveModalEventLoop() {
      platform.messageLoopRunner.leaveModalEventLoop();
    }
  }
}
