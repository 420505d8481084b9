/*
 * Plain holder for the details of one script error reported to the console: each field is filled
 * through its setter and read back through its getter, with no checks or defaults beyond Java's
 * own (null for strings, 0 for numbers). ConsoleServiceImpl fills one instance per script error
 * message and wraps it in a ScriptErrorEvent. toString joins every field behind a label into one
 * line.
 */
package com.teamdev.jxbrowser.impl.console;

/**
 * Details of a script error reported to the console.
 */
public final class ScriptErrorDetails {
  private String category;
  private long column;
  private String message;
  /**
   * Set from the script error's flags by ConsoleServiceImpl; kept as the raw long and not decoded
   * here.
   */
  private long type;
  private long lineNumber;
  private String sourceLine;
  private String sourceName;

  public final String getCategory() {
    return category;
  }

  public final void setCategory(final String cat) {
    category = cat;
  }

  public final long getColumn() {
    return column;
  }

  public final void setColumn(final long col) {
    column = col;
  }

  public final String getMessage() {
    return message;
  }

  public final void setMessage(final String msg) {
    message = msg;
  }

  public final void setType(final long t) {
    type = t;
  }

  public final long getLineNumber() {
    return lineNumber;
  }

  public final void setLineNumber(final long line) {
    lineNumber = line;
  }

  public final String getSourceLine() {
    return sourceLine;
  }

  public final void setSourceLine(final String line) {
    sourceLine = line;
  }

  public final String getSourceName() {
    return sourceName;
  }

  public final void setSourceName(final String name) {
    sourceName = name;
  }

  /**
   * Each value is appended as is, so an unset string field prints as "null" and an unset number as
   * 0.
   */
  public final String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("Category: ");
    sb.append(category);
    sb.append(" column:");
    sb.append(column);
    sb.append(" message:");
    sb.append(message);
    sb.append(" type:");
    sb.append(type);
    sb.append(" line number:");
    sb.append(lineNumber);
    sb.append(" source line:");
    sb.append(sourceLine);
    sb.append("source name:");
    sb.append(sourceName);
    return sb.toString();
  }

  public final long getType() {
    return type;
  }
}
