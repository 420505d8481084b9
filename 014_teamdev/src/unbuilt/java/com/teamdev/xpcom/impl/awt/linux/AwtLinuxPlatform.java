/*
 * Runs the AWT platform on Linux by pumping a nested GTK main loop for each modal loop, sending
 * cross-thread calls through XPCOM proxies of a MozillaCallback, and using lock/unlock to park and
 * wake threads on a static fair lock. The constructor builds LinuxMessageLoop, which syncs the AWT
 * toolkit and stores a new AppShellMessageLoop in the outer appShellLoop field. startPlatform
 * initializes GTK and then runs that loop, so it depends on the constructor having run.
 * Single-step iteration is inherited from DefaultMessageLoopRunner and pumps the XPCOM main
 * thread, not GTK.
 */
package com.teamdev.xpcom.impl.awt.linux;

import com.jniwrapper.gtk.GTK;
import com.teamdev.xpcom.ProxyManager;
import com.teamdev.xpcom.impl.AppShellMessageLoop;
import com.teamdev.xpcom.impl.MessageLoop;
import com.teamdev.xpcom.impl.MozillaCallback;
import com.teamdev.xpcom.impl.XpcMessageLoop;
import com.teamdev.xpcom.impl.awt.AwtPlatform;
import com.teamdev.xpcom.impl.awt.MessageLoopRunner;

import java.awt.Toolkit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.mozilla.interfaces.nsIRunnable;

public class AwtLinuxPlatform extends AwtPlatform {

  private final class LinuxMessageLoopRunner extends DefaultMessageLoopRunner {
    private final AtomicInteger modalDepth = new AtomicInteger(0);

    @Override
    public void enterModalEventLoop() {
      modalDepth.getAndIncrement();
      // Runs a nested GTK main loop until leaveModalEventLoop() quits it.
      GTK.getInstance().main();
    }

    @Override
    public void leaveModalEventLoop() {
      // A leave only quits GTK main when an enter raised the count: at depth 1 a leave drops it to
      // 0 and quits, and a second leave at 0 does nothing.
      if (modalDepth.get() > 0) {
        modalDepth.decrementAndGet();
        GTK.getInstance().quitMain();
      }
    }
  }


  private final class LinuxMessageLoop extends XpcMessageLoop {
    private AwtLinuxPlatform platform;

    LinuxMessageLoop() {
      platform = AwtLinuxPlatform.this;
      Toolkit.getDefaultToolkit().sync();
      appShellLoop = new AppShellMessageLoop();
    }

    @Override
    protected final void shutdown() {
       // Stops the app shell loop that startPlatform is running.
       platform.appShellLoop.stop();    
    }

    @Override
    public final void invokeAndWait(Runnable runnable) {
      // The event dispatch thread is recognised only by its name, and on that thread the runnable
      // runs inline instead of going through a proxy.
      if (isEventDispatchThread()) {
        runnable.run();
        return;
      }
      MozillaCallback callback = new MozillaCallback(runnable);
      ProxyManager proxyManager = ProxyManager.getInstance();
      // This path differs from invokeLater only in the true flag passed here and in the error
      // check after the call.
      nsIRunnable runnableProxy =
              (nsIRunnable) proxyManager.proxyForObject(callback, nsIRunnable.class, true);
      runnableProxy.run();
      // A failure inside the runnable is printed and rethrown to the caller.
      if (null != callback.getError()) {
        callback.getError().printStackTrace();
        throw new RuntimeException(callback.getError());
      }
    }

    @Override
    public final void invokeLater(Runnable runnable) {
      if (isEventDispatchThread()) {
        runnable.run();
        return;
      }
      MozillaCallback callback = new MozillaCallback(runnable);
      ProxyManager proxyManager = ProxyManager.getInstance();
      nsIRunnable runnableProxy =
              (nsIRunnable) proxyManager.proxyForObject(callback, nsIRunnable.class, false);
      runnableProxy.run();
    }

    @Override
    public final boolean isEventDispatchThread() {
      return Thread.currentThread().getName().equals("XpcMessageLoop");
    }

    @Override
    public final boolean runOneIteration() {
      return platform.modalRunner.runOneIteration();
    }

    @Override
    public final void lock() {
      sharedLock.lock();
      try {
        // Blocks the caller until some thread calls unlock; an interrupt instead ends the wait
        // with the thread's interrupt flag restored.
        sharedCondition.await();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
      finally {
        sharedLock.unlock();
      }
    }

    @Override
    public final void unlock() {
      sharedLock.lock();
      try {
        // Because the lock and condition are static, unlock on any instance wakes every thread
        // waiting in lock on any instance.
        sharedCondition.signalAll();
      } finally {
        sharedLock.unlock();
      }
    }

    @Override
    public final void enterModalEventLoop() {
      platform.modalRunner.enterModalEventLoop();
    }

    @Override
    public final void leaveModalEventLoop() {
      platform.modalRunner.leaveModalEventLoop();
    }
  }

  static final Lock sharedLock;
  static final Condition sharedCondition;
  static {
      // Fair mode hands the lock to waiting threads in arrival order.
      sharedLock = new ReentrantLock(true);
      sharedCondition = sharedLock.newCondition();
  }

  private XpcMessageLoop messageLoop;
  private MessageLoop appShellLoop;
  /**
   * Field initializers run before the constructor body, so this runner exists before
   * LinuxMessageLoop is built.
   */
  private final MessageLoopRunner modalRunner = new LinuxMessageLoopRunner();

  public AwtLinuxPlatform() {
    this.messageLoop = new LinuxMessageLoop();
  }

  @Override
  public MessageLoopRunner getMessageLoopRunner() {
    return this.modalRunner;
  }

  @Override
  public XpcMessageLoop getMessageLoop() {
    return this.messageLoop;
  }

  @Override
  protected final void startPlatform() {
    final GTK gtk = GTK.getInstance();
    // GTK is initialized before the app shell loop runs, since the modal runner calls GTK main and
    // quitMain.
    gtk.initialize(null);
    appShellLoop.run();
  }
}
