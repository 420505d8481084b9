package com.teamdev.jxbrowser.chromium.internal.ipc.message;

/**
 * The engine has cleared its HTTP cache for the request with this id.
 */
public class OnCacheClearMessage extends DataMessage {

  @MessageField
  private int requestId;

  public OnCacheClearMessage(int uid) {
    super(uid);
  }

  public OnCacheClearMessage(int uid, int requestId) {
    super(uid);
    this.requestId = requestId;
  }

  public int getRequestId() {
    return requestId;
  }

  @Override
  public String toString() {
    return "OnCacheClearMessage{" +
           "type=" + getType() +
           ", uid=" + getUID() +
           ", requestId=" + requestId +
           '}';
  }
}
