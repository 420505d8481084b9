package com.dralenia.exception;

/**
 * Unchecked, so it can leave methods that declare no exceptions.
 */
public final class UnsupportedOperationException extends RuntimeException {
  public UnsupportedOperationException() {
    super();
  }

  public UnsupportedOperationException(String reason) {
    super(reason);
  }

  public UnsupportedOperationException(Throwable cause) {
    super(cause);
  }

  public UnsupportedOperationException(byte ignored) {
  }
}
