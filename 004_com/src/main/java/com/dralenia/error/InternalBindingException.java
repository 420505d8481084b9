package com.dralenia.error;

/**
 * Unchecked, so it can leave methods that declare no exceptions.
 */
public final class InternalBindingException extends RuntimeException {
  public InternalBindingException() {
    super();
  }

  public InternalBindingException(String reason) {
    super(reason);
  }

  public InternalBindingException(byte ignored) {
  }
}
