/*
 * Base for a message loop that a platform layer registers process-wide through setInstance.
 * getInstance and ensureInitialized throw IllegalStateException until that has happened.
 * Subclasses supply running, stopping, task dispatch, disposal, and queries for whether the loop
 * is running and whether the current thread is its dispatch thread.
 */
package com.teamdev.xpcom.impl;

public abstract class PlatformMessageLoop {
  protected PlatformMessageLoop() {
  }

  private static PlatformMessageLoop instance = null;

  public static synchronized PlatformMessageLoop getInstance() {
    if (instance == null) {
      throw new IllegalStateException("Message loop is not initialized. Please call initAWT() or initSWT() first");
    }
    return instance;
  }

  /**
   * Passing null returns the class to its uninitialized state, so later getInstance calls throw
   * again.
   */
  public static synchronized void setInstance(PlatformMessageLoop messageLoop) {
    instance = messageLoop;
  }

  public abstract void run();

  public abstract void stop();

  public static void ensureInitialized() {
    // Ensure that message loop is initialized
    getInstance();
  }

  public abstract void invokeLater(Runnable runnable);

  public abstract void invokeAndWait(Runnable runnable);

  public abstract void quit();

  public abstract void dispose();

  public abstract boolean isRunning();

  public abstract boolean isDispatchThread();
}
