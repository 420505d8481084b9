package com.teamdev.jxbrowser.chromium.internal.ipc.message;

/**
 * Asks the render side for the document of a frame; the reply carries its node pointer.
 */
public class GetDocumentMessage extends DataMessage {

  @MessageField
  private int frameId;

  @MessageField
  private long documentPtr;

  public GetDocumentMessage(int uid) {
    super(uid);
  }

  public GetDocumentMessage(int uid, int frameId, long documentPtr) {
    super(uid);
    this.frameId = frameId;
    this.documentPtr = documentPtr;
  }

  public int getFrameId() {
    return frameId;
  }

  public long getDocumentPtr() {
    return documentPtr;
  }

  @Override
  public String toString() {
    return "GetDocumentMessage{" +
           "type=" + getType() +
           ", uid=" + getUID() +
           ", frameId=" + frameId +
           ", documentPtr=" + documentPtr +
           '}';
  }
}
