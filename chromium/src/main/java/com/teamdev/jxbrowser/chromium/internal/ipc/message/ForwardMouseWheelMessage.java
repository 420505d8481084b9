/*
 * Carries one mouse-wheel event: three x/y pairs (plain, global and window), a scroll type, the
 * wheel rotation, the units to scroll, a timestamp and modifier bits. All fields are fixed-size,
 * so the body is nine ints, one long and one int, 9 × 4 + 8 + 4 = 48 bytes, or 60 with the header.
 * The wire order is the field declaration order, which matches the constructor but not the getter
 * order.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

public class ForwardMouseWheelMessage extends DataMessage {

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
  /**
   * Reordering or inserting fields shifts every later field's offset in the body, since the layout
   * is positional with no field tags.
   */
  @MessageField
  private int scrollType;
  @MessageField
  private int wheelRotation;
  @MessageField
  private int unitsToScroll;
  @MessageField
  private long when;
  @MessageField
  private int modifiers;

  /**
   * Leaves every field zero for deserialize to fill.
   */
  public ForwardMouseWheelMessage(int uid) {
    super(uid);
  }

  public ForwardMouseWheelMessage(int uid, int x, int y,
                                  int globalX, int globalY,
                                  int windowX, int windowY,
                                  int scrollType, int wheelRotation,
                                  int unitsToScroll, long when,
                                  int modifiers) {
    super(uid);
    this.x = x;
    this.y = y;
    this.globalX = globalX;
    this.globalY = globalY;
    this.windowX = windowX;
    this.windowY = windowY;
    this.scrollType = scrollType;
    this.wheelRotation = wheelRotation;
    this.unitsToScroll = unitsToScroll;
    this.when = when;
    this.modifiers = modifiers;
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

  public long getWhen() {
    return when;
  }

  public int getModifiers() {
    return modifiers;
  }

  /**
   * scrollType is passed through as a raw int; no value is checked here.
   */
  public int getScrollType() {
    return scrollType;
  }

  public int getWheelRotation() {
    return wheelRotation;
  }

  public int getUnitsToScroll() {
    return unitsToScroll;
  }

  @Override
  public String toString() {
    return "ForwardMouseWheelMessage{" +
           "type=" + getType() +
           ", uid=" + getUID() +
           ", x=" + x +
           ", y=" + y +
           ", globalX=" + globalX +
           ", globalY=" + globalY +
           ", windowX=" + windowX +
           ", windowY=" + windowY +
           ", scrollType=" + scrollType +
           ", wheelRotation=" + wheelRotation +
           ", unitsToScroll=" + unitsToScroll +
           ", when=" + when +
           ", modifiers=" + modifiers +
           '}';
  }
}
