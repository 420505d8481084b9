package com.teamdev.xpcom;

/**
 * Makes the handler that wraps one task posted to the engine thread.
 */
public interface AsyncHandlerFactory {

  AsyncHandler createHandler();
}
