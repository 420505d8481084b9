/*
 * Carries one mouse event: an event type, three x/y pairs (plain, global and window), the button,
 * the click count, a timestamp and modifier bits. Every field is fixed-size, so the body is nine
 * ints, one long and one more int, 9 × 4 + 8 + 4 = 48 bytes, or 60 with the header, whatever the
 * values. Fields go on the wire in declaration order, which here matches the constructor's
 * parameter order.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

public class ForwardMouseMessage extends DataMessage {

  @MessageField
  private int eventType;
  @MessageField
  private int x;
  @MessageField
  private int y;
  @MessageField
  private int globalX;
  @MessageField
  private int globalY;
  @MessageField
  private int windowX;
  @MessageField
  private int windowY;
  @MessageField
  private int button;
  @MessageField
  private int clickCount;
  /**
   * when is the one 8-byte field; moving it changes the offset of modifiers but not the total
   * size.
   */
  @MessageField
  private long when;
  @MessageField
  private int modifiers;

  /**
   * Leaves every field zero for deserialize to fill from the body.
   */
  public ForwardMouseMessage(int uid) {
    super(uid);
  }

  public ForwardMouseMessage(int uid, int eventType,
                             int x, int y,
                             int globalX, int globalY,
                             int windowX, int windowY,
                             int button, int clickCount,
                             long when, int modifiers) {
    super(uid);
    this.eventType = eventType;
    this.x = x;
    this.y = y;
    this.globalX = globalX;
    this.globalY = globalY;
    this.windowX = windowX;
    this.windowY = windowY;
    this.button = button;
    this.clickCount = clickCount;
    this.when = when;
    this.modifiers = modifiers;
  }

  public int getEventType() {
    return eventType;
  }

  public int getX() {
    return x;
  }

  public int getY() {
    return y;
  }

  public int getGlobalX() {
    return globalX;
  }

  public int getGlobalY() {
    return globalY;
  }

  public int getWindowX() {
    return windowX;
  }

  public int getWindowY() {
    return windowY;
  }

  public int getButton() {
    return button;
  }

  public int getClickCount() {
    return clickCount;
  }

  public long getWhen() {
    return when;
  }

  public int getModifiers() {
    return modifiers;
  }

  @Override
  public String toString() {
    return "ForwardMouseMessage{" +
           "type=" + getType() +
           ", uid=" + getUID() +
           ", eventType=" + eventType +
           ", x=" + x +
           ", y=" + y +
           ", globalX=" + globalX +
           ", globalY=" + globalY +
           ", windowX=" + windowX +
           ", windowY=" + windowY +
           ", button=" + button +
           ", clickCount=" + clickCount +
           ", when=" + when +
           ", modifiers=" + modifiers +
           '}';
  }
}
