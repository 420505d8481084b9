package com.teamdev.jxbrowser.chromium.internal.ipc.message;

/**
 * Reads the name, value, parent or children of a node, as the flag says; the reply carries the result as text (nodes as "ptr,type" pairs joined by ';').
 */
public class GetNodeDataMessage extends DataMessage {

  public enum Flag {
    GetNodeName(0),
    GetNodeValue(1),
    GetParent(2),
    GetChildren(3);

    private final int value;

    Flag(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }
  }

  @MessageField
  private int flag;

  @MessageField
  private long nodePtr;

  @MessageField
  private String result;

  public GetNodeDataMessage(int uid) {
    super(uid);
  }

  public GetNodeDataMessage(int uid, Flag flag, long nodePtr, String result) {
    super(uid);
    this.flag = flag.getValue();
    this.nodePtr = nodePtr;
    this.result = result;
  }

  public int getFlag() {
    return flag;
  }

  public long getNodePtr() {
    return nodePtr;
  }

  public String getResult() {
    return result;
  }

  @Override
  public String toString() {
    return "GetNodeDataMessage{" +
           "type=" + getType() +
           ", uid=" + getUID() +
           ", flag=" + flag +
           ", nodePtr=" + nodePtr +
           ", result='" + result + '\'' +
           '}';
  }
}
