package com.teamdev.jxbrowser.chromium.internal.ipc.message;

/**
 * Asks the engine to clear its HTTP cache; it answers with an OnCacheClearMessage carrying the same request id.
 */
public class ClearCacheMessage extends DataMessage {

  @MessageField
  private int requestId;

  public ClearCacheMessage(int uid) {
    super(uid);
  }

  public ClearCacheMessage(int uid, int requestId) {
    super(uid);
    this.requestId = requestId;
  }

  public int getRequestId() {
    return requestId;
  }

  @Override
  public String toString() {
    return "ClearCacheMessage{" +
           "type=" + getType() +
           ", uid=" + getUID() +
           ", requestId=" + requestId +
           '}';
  }
}
