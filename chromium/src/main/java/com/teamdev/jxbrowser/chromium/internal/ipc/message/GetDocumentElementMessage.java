package com.teamdev.jxbrowser.chromium.internal.ipc.message;

/**
 * Asks for the root element of a document; the reply carries its pointer.
 */
public class GetDocumentElementMessage extends DataMessage {

  @MessageField
  private long documentPtr;

  @MessageField
  private long elementPtr;

  public GetDocumentElementMessage(int uid) {
    super(uid);
  }

  public GetDocumentElementMessage(int uid, long documentPtr, long elementPtr) {
    super(uid);
    this.documentPtr = documentPtr;
    this.elementPtr = elementPtr;
  }

  public long getDocumentPtr() {
    return documentPtr;
  }

  public long getElementPtr() {
    return elementPtr;
  }

  @Override
  public String toString() {
    return "GetDocumentElementMessage{" +
           "type=" + getType() +
           ", uid=" + getUID() +
           ", documentPtr=" + documentPtr +
           ", elementPtr=" + elementPtr +
           '}';
  }
}
