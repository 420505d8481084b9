package com.jniwrapper.util;

/**
 * Stand-in for the native-bridge library's logger (the maker's library, not fetched): the members
 * the code calls, writing through java.util.logging under the given class's name.
 */
public class Logger {

  private final java.util.logging.Logger delegate;

  private Logger(Class<?> owner) {
    delegate = java.util.logging.Logger.getLogger(owner.getName());
  }

  public static Logger getInstance(Class<?> owner) {
    return new Logger(owner);
  }

  public void debug(Object message) {
    delegate.fine(String.valueOf(message));
  }

  public void warn(String message) {
    delegate.warning(message);
  }

  public void error(String message) {
    delegate.severe(message);
  }

  public void error(Throwable failure) {
    delegate.log(java.util.logging.Level.SEVERE, String.valueOf(failure), failure);
  }

  public void error(String message, Throwable failure) {
    delegate.log(java.util.logging.Level.SEVERE, message, failure);
  }
}
