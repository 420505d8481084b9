package com.teamdev.jxbrowser.chromium.internal.ipc.message;

/**
 * Changes the engine's cookies as the flag says; the reply carries how many cookies it touched.
 */
public class ModifyCookiesMessage extends DataMessage {

  public enum Flag {
    DeleteAll(0);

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
  private int count;

  public ModifyCookiesMessage(int uid) {
    super(uid);
  }

  public ModifyCookiesMessage(int uid, Flag flag, int count) {
    super(uid);
    this.flag = flag.getValue();
    this.count = count;
  }

  public int getFlag() {
    return flag;
  }

  public int getCount() {
    return count;
  }

  @Override
  public String toString() {
    return "ModifyCookiesMessage{" +
           "type=" + getType() +
           ", uid=" + getUID() +
           ", flag=" + flag +
           ", count=" + count +
           '}';
  }
}
