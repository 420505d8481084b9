/*
 * Keeps one process-wide current message loop in a static field and declares what a platform loop
 * offers: waiting for and signalling events, handing work to the loop thread, nested modal loops
 * and stopping.
 */
package com.teamdev.xpcom.impl;

public abstract class PlatformMessageLoop {
  private static PlatformMessageLoop current = null;

  protected PlatformMessageLoop() {
  }

  /**
   * Throws IllegalStateException until setCurrent has stored a loop, so stopCurrent fails the same
   * way before then.
   */
  public static PlatformMessageLoop getCurrent() {
    if (null == current) {
      throw new IllegalStateException("Message loop is not initialized. Please call initAWT() or initSWT() first");
    }
    return current;
  }

  public static void setCurrent(PlatformMessageLoop messageLoop) {
    current = messageLoop;
  }

  public abstract void waitForEvent();

  public abstract void notifyEvent();

  public static void stopCurrent() {
    getCurrent().stop();
  }

  protected abstract void stop();

  public abstract void invokeAndWait(Runnable runnable);

  public abstract void invokeLater(Runnable runnable);

  public abstract void enterModalLoop();

  public abstract void leaveModalLoop();

  public abstract boolean runOneIteration2();

  public abstract boolean isMessageLoopThread();
}
