package com.teamdev.jxbrowser.chromium.internal.ipc.message;

/**
 * Looks an element up by id in a document; the reply carries its pointer, 0 when none matches.
 */
public class GetElementByIdMessage extends DataMessage {

  @MessageField
  private long documentPtr;

  @MessageField
  private String elementId;

  @MessageField
  private long elementPtr;

  public GetElementByIdMessage(int uid) {
    super(uid);
  }

  public GetElementByIdMessage(int uid, long documentPtr, String elementId, long elementPtr) {
    super(uid);
    this.documentPtr = documentPtr;
    this.elementId = elementId;
    this.elementPtr = elementPtr;
  }

  public long getDocumentPtr() {
    return documentPtr;
  }

  public String getElementId() {
    return elementId;
  }

  public long getElementPtr() {
    return elementPtr;
  }

  @Override
  public String toString() {
    return "GetElementByIdMessage{" +
           "type=" + getType() +
           ", uid=" + getUID() +
           ", documentPtr=" + documentPtr +
           ", elementId='" + elementId + '\'' +
           ", elementPtr=" + elementPtr +
           '}';
  }
}
