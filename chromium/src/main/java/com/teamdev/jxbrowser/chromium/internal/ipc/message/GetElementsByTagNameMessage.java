package com.teamdev.jxbrowser.chromium.internal.ipc.message;

/**
 * Finds the elements with a tag name under a node; the reply lists them as "ptr,type" pairs joined by ';'.
 */
public class GetElementsByTagNameMessage extends DataMessage {

  @MessageField
  private long nodePtr;

  @MessageField
  private String tagName;

  @MessageField
  private String elementPointers;

  public GetElementsByTagNameMessage(int uid) {
    super(uid);
  }

  public GetElementsByTagNameMessage(int uid, long nodePtr, String tagName, String elementPointers) {
    super(uid);
    this.nodePtr = nodePtr;
    this.tagName = tagName;
    this.elementPointers = elementPointers;
  }

  public long getNodePtr() {
    return nodePtr;
  }

  public String getTagName() {
    return tagName;
  }

  public String getElementPointers() {
    return elementPointers;
  }

  @Override
  public String toString() {
    return "GetElementsByTagNameMessage{" +
           "type=" + getType() +
           ", uid=" + getUID() +
           ", nodePtr=" + nodePtr +
           ", tagName='" + tagName + '\'' +
           ", elementPointers='" + elementPointers + '\'' +
           '}';
  }
}
