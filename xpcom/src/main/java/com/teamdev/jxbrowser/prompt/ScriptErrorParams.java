package com.teamdev.jxbrowser.prompt;

import java.awt.Component;

/**
 * Parameters of script error dialog.
 */
public class ScriptErrorParams extends DialogParams {

  /**
   * These fields are stored only. DefaultPromptService shows just the message and title, so these
   * values are visible only if the message includes them.
   */
  private final int lineNumber;
  private final String sourceFile;

  /**
   * Creates the instance of params with specified message, title, line number of error, source file
   * of error and owner component.
   *
   * @param message    text of dialog
   * @param title      title of dialog
   * @param sourceFile file where error occurred
   * @param lineNumber number of error line
   * @param owner      owner component of dialog
   */
  public ScriptErrorParams(final String message, final String title, final String sourceFile,
                           final int lineNumber, final Component owner) {
    // The constructor takes sourceFile before lineNumber, the reverse of the field order.
    super(message, title, owner);
    this.sourceFile = sourceFile;
    this.lineNumber = lineNumber;
  }

  /**
   * Returns the number of error line.
   *
   * @return number of error line
   */
  public int getLineNumber() {
    return lineNumber;
  }

  /**
   * Returns the source file where error occurred.
   *
   * @return source file of error
   */
  public String getSourceFile() {
    return sourceFile;
  }
}
