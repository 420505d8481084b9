package com.teamdev.xpcom;

/**
 * Wraps one task run on the engine thread: called before it, and after it with what it threw
 * (null when it ended normally).
 */
public interface AsyncHandler {

  void before();

  void after(Throwable failure);
}
