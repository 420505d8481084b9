/*
 * Kinds of script message, which ScriptErrorEvent picks from numeric codes 0, 1, 2 and 4.
 */
package com.teamdev.jxbrowser.console;

public enum ScriptErrorType {
  /**
   * Codes with no constant here, such as 3, fall to ScriptErrorEvent's default case, so its type
   * stays null.
   */
  ERROR(0), WARNING(1), EXCEPTION(2), STRICT(4);

  private ScriptErrorType(long code) {
  }
}
