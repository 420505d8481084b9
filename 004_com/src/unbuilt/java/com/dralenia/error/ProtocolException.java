/*
 * Checked exception, created with or without a reason message, that callers must declare or catch.
 */
package com.dralenia.error;

public final class ProtocolException extends Exception {
  public ProtocolException() {
    super();
  }
  public ProtocolException(String reason) {
    super(reason);
  }
}
