package com.teamdev.jxbrowser.console;

import com.teamdev.jxbrowser.impl.console.ScriptErrorDetails;

/**
 * This class is intended for providing the ability to catch script error or warning
 */
public class ScriptErrorEvent extends MessageEvent {
  private String category;

  private long columnNumber;

  private String errorMessage;

  private ScriptErrorType type;

  private long lineNumber;

  private String sourceLine;

  private String sourceName;

  public ScriptErrorEvent(ScriptErrorDetails details) {
    // details must be non-null. Its message becomes both the inherited MessageEvent message and
    // errorMessage below.
    super(details.getMessage());
    this.category = details.getCategory();
    this.columnNumber = details.getColumn();
    this.errorMessage = details.getMessage();
    // The type code is narrowed to int before matching. Codes 0, 1, 2 and 4 map to a
    // ScriptErrorType. Code 3 or any other value falls to default and leaves type null, so getType
    // can return null.
    switch ((int)details.getType()) {
      case 0:
        type = ScriptErrorType.ERROR;
        break;
      case 1:
        type = ScriptErrorType.WARNING;
        break;
      case 2:
        type = ScriptErrorType.EXCEPTION;
        break;
      case 4:
        type = ScriptErrorType.STRICT;
        break;
      default:
    }
    // Line and column are kept as long values, exactly as details reports them.
    this.lineNumber = details.getLineNumber();
    this.sourceLine = details.getSourceLine();
    this.sourceName = details.getSourceName();
  }

  /**
   * Gets the category
   * @return the <code>category</code>
   */
  public String getCategory() {
    return category;
  }

  /**
   * Gets the column number
   *
   * @return the <code>columnNumber</code>
   */
  public long getColumnNumber() {
    return columnNumber;
  }

  /**
   * Gets the type
   * @return the <code>type</code>
   */
  public ScriptErrorType getType() {
    return type;
  }

  /**
   * Gets the line number
   *
   * @return the <code>lineNumber</code>
   */
  public long getLineNumber() {
    return lineNumber;
  }

  /**
   * Gets the source line
   * @return the <code>sourceLine</code>
   */
  public String getSourceLine() {
    return sourceLine;
  }

  /**
   * Gets the sourceName
   * @return the <code>sourceName</code>
   */
  public String getSourceName() {
    return sourceName;
  }

  /**
   * Gets the error message
   *
   * @return the <code>errorMessage</code>
   */
  public String getErrorMessage() {
    return errorMessage;
  }
}
