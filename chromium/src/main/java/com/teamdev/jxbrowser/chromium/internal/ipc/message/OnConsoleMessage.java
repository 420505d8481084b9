package com.teamdev.jxbrowser.chromium.internal.ipc.message;

/**
 * A message the page wrote to the JavaScript console.
 */
public class OnConsoleMessage extends DataMessage {

  @MessageField
  private int level;

  @MessageField
  private int lineNumber;

  @MessageField
  private String message;

  @MessageField
  private String sourceId;

  public OnConsoleMessage(int uid) {
    super(uid);
  }

  public OnConsoleMessage(int uid, int level, int lineNumber, String message, String sourceId) {
    super(uid);
    this.level = level;
    this.lineNumber = lineNumber;
    this.message = message;
    this.sourceId = sourceId;
  }

  public int getLevel() {
    return level;
  }

  public int getLineNumber() {
    return lineNumber;
  }

  public String getMessage() {
    return message;
  }

  public String getSourceId() {
    return sourceId;
  }

  @Override
  public String toString() {
    return "OnConsoleMessage{" +
           "type=" + getType() +
           ", uid=" + getUID() +
           ", level=" + level +
           ", lineNumber=" + lineNumber +
           ", message='" + message + '\'' +
           ", sourceId='" + sourceId + '\'' +
           '}';
  }
}
