package com.teamdev.jxbrowser.console;

/**
 * The class is intended to provide the ability to capture <code>console.log</code> messages
 */
public class MessageEvent {
  private String message;

  /**
   * The message is kept as passed. A null is accepted and returned unchanged by getMessage.
   */
  public MessageEvent(String message) {
    this.message = message;
  }

  /**
   * Gets the <code>console.log</code> message
   * @return <code>console.log</code> message
   */
  public String getMessage() {
    return message;
  }
}
