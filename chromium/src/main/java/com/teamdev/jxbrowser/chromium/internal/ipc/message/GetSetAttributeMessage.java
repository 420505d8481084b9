package com.teamdev.jxbrowser.chromium.internal.ipc.message;

/**
 * Reads, writes, removes or tests an attribute of an element, as the flag says; the reply carries the value and whether it succeeded.
 */
public class GetSetAttributeMessage extends DataMessage {

  public enum Flag {
    Get(0),
    Set(1),
    Remove(2),
    Has(3);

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
  private long elementPtr;

  @MessageField
  private String attrName;

  @MessageField
  private String attrValue;

  @MessageField
  private boolean success;

  public GetSetAttributeMessage(int uid) {
    super(uid);
  }

  public GetSetAttributeMessage(int uid, Flag flag, long elementPtr, String attrName, String attrValue, boolean success) {
    super(uid);
    this.flag = flag.getValue();
    this.elementPtr = elementPtr;
    this.attrName = attrName;
    this.attrValue = attrValue;
    this.success = success;
  }

  public int getFlag() {
    return flag;
  }

  public long getElementPtr() {
    return elementPtr;
  }

  public String getAttrName() {
    return attrName;
  }

  public String getAttrValue() {
    return attrValue;
  }

  public boolean isSuccess() {
    return success;
  }

  @Override
  public String toString() {
    return "GetSetAttributeMessage{" +
           "type=" + getType() +
           ", uid=" + getUID() +
           ", flag=" + flag +
           ", elementPtr=" + elementPtr +
           ", attrName='" + attrName + '\'' +
           ", attrValue='" + attrValue + '\'' +
           ", success=" + success +
           '}';
  }
}
