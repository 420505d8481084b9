/*
 * Checked exception, created with or without a reason message, that callers must declare or catch.
 */
package com.dralenia.error;

public final class BindingException extends Exception {
  public BindingException() {
    super();
  }

  public BindingException(String reason) {
    super(reason);
  }
}
