/*
 * Carries one keyboard event: its type, a key code, a system-key flag, a character, a timestamp
 * and modifier bits, copied as given by the full constructor. The body is 4 + 4 + 1 + 2 + 8 + 4 =
 * 23 bytes, or 35 with the header, laid out in field declaration order.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

public class ForwardKeyboardMessage extends DataMessage {

  @MessageField
  private int eventType;
  @MessageField
  private int windowsKeyCode;
  @MessageField
  private boolean systemKey;
  /**
   * Written with putChar as one 2-byte UTF-16 code unit, unlike strings, which go as UTF-8.
   */
  @MessageField
  private char keyChar;
  @MessageField
  private long when;
  @MessageField
  private int modifiers;

  public ForwardKeyboardMessage(int uid) {
    super(uid);
  }

  /**
   * Stores each argument unchanged, with no range checks.
   */
  public ForwardKeyboardMessage(int uid, int eventType,
                                int windowsKeyCode, boolean systemKey, char keyChar,
                                long when, int modifiers) {
    super(uid);
    this.eventType = eventType;
    this.windowsKeyCode = windowsKeyCode;
    this.systemKey = systemKey;
    this.keyChar = keyChar;
    this.when = when;
    this.modifiers = modifiers;
  }

  public int getEventType() {
    return eventType;
  }

  public int getWindowsKeyCode() {
    return windowsKeyCode;
  }

  public boolean isSystemKey() {
    return systemKey;
  }

  public char getKeyChar() {
    return keyChar;
  }

  public long getWhen() {
    return when;
  }

  public int getModifiers() {
    return modifiers;
  }

  @Override
  public String toString() {
    return "ForwardKeyboardMessage{" +
           "type=" + getType() +
           ", uid=" + getUID() +
           ", eventType=" + eventType +
           ", windowsKeyCode=" + windowsKeyCode +
           ", systemKey=" + systemKey +
           ", keyChar=" + keyChar +
           ", when=" + when +
           ", modifiers=" + modifiers +
           '}';
  }
}
