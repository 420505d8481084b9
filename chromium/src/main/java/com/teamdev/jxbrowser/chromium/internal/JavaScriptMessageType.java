/*
 * Maps the integer dialog type codes in IPC messages to enum constants. from searches the values
 * in order and throws IllegalArgumentException for any unlisted code, such as 4.
 */
package com.teamdev.jxbrowser.chromium.internal;

public enum JavaScriptMessageType {
  ALERT(0),

  CONFIRM(1),

  PROMPT(2),

  BEFORE_UNLOAD(3);

  private final int value;

  JavaScriptMessageType(int value) {
    this.value = value;
  }

  public final int getValue() {
    return value;
  }

  public static JavaScriptMessageType from(int value) {
    for (JavaScriptMessageType type : values()) {
      if (type.getValue() == value) {
        return type;
      }
    }
    throw new IllegalArgumentException("Unsupported JavaScript message type: " + value);
  }
}
