/*
 * Carries one flag read back by canGoBack; the body is that single byte, so the whole message is
 * 12 + 1 = 13 bytes.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

public class CanGoBackMessage extends DataMessage {

  @MessageField
  private boolean goBack;

  public CanGoBackMessage(int uid) {
    super(uid);
  }

  public CanGoBackMessage(int uid, boolean goBack) {
    super(uid);
    this.goBack = goBack;
  }

  public boolean canGoBack() {
    return goBack;
  }

  @Override
  public String toString() {
    return "CanGoBackMessage{" +
           "type=" + getType() +
           ", uid=" + getUID() +
           ", goBack=" + goBack +
           '}';
  }
}
