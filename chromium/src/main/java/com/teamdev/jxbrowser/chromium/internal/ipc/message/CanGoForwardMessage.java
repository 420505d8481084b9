/*
 * Carries one flag read back by canGoForward; the body is one byte, so the message takes 12 + 1 =
 * 13 bytes.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

public class CanGoForwardMessage extends DataMessage {

  @MessageField
  private boolean goForward;

  /**
   * Leaves goForward false until deserialize fills it from the body.
   */
  public CanGoForwardMessage(int uid) {
    super(uid);
  }

  public CanGoForwardMessage(int uid, boolean goForward) {
    super(uid);
    this.goForward = goForward;
  }

  public boolean canGoForward() {
    return goForward;
  }

  @Override
  public String toString() {
    return "CanGoForwardMessage{" +
           "type=" + getType() +
           ", uid=" + getUID() +
           ", goForward=" + goForward +
           '}';
  }
}
