/*
 * Holds a single process-wide message loop that concrete subclasses implement, exposed through
 * static accessors synchronized on the class; setInstance must run before getInstance or
 * pumpEvents.
 */
package com.teamdev.xpcom.impl;

public abstract class MessageLoop {
  private static MessageLoop instance = null;

  protected MessageLoop() {
  }

  public static synchronized MessageLoop getInstance() {
    if (instance == null) {
      // Any lookup before an instance is installed fails here rather than returning null.
      throw new IllegalStateException("Message loop is not initialized. Please call initAWT() or initSWT() first");
    }
    return instance;
  }

  /**
   * Replaces any earlier instance; passing null makes later lookups throw again.
   */
  public static synchronized void setInstance(MessageLoop instance) {
    MessageLoop.instance = instance;
  }

  public abstract void startLoop();

  public abstract void stopLoop();

  /**
   * Forwards to the installed instance's dispatchEvents, so it throws when none is set.
   */
  public static void pumpEvents() {
    getInstance().dispatchEvents();
  }

  protected abstract void dispatchEvents();

  public abstract void invokeLater(Runnable runnable);

  public abstract void invokeAndWait(Runnable runnable);

  /**
   * Attaches the current thread to MessagePump
   */
  public abstract void attachThread();

  /**
   * Detaches a thread from MessagePump
   */
  public abstract void detachThread();

  public abstract boolean isRunning();

  public abstract boolean isDispatchThread();
}
