package com.teamdev.jxbrowser.chromium.internal.ipc.message;

/**
 * The body is frameId (8), javaScript as a 4-byte length plus its bytes, then returnValue (1). A
 * script of 10 ASCII chars gives 8+14+1 = 23 body bytes, 35 in total.
 */
public class ExecuteJavaScriptMessage extends DataMessage {

  @MessageField
  private long frameId;
  @MessageField
  private String javaScript;
  @MessageField
  private boolean returnValue;

  public ExecuteJavaScriptMessage(int uid) {
    super(uid);
  }

  /**
   * This constructor leaves returnValue false.
   */
  public ExecuteJavaScriptMessage(int uid, long frameId,
                                  String javaScript) {
    this(uid, frameId, javaScript, false);
  }

  public ExecuteJavaScriptMessage(int uid, long frameId,
                                  String javaScript, boolean returnValue) {
    super(uid);
    this.frameId = frameId;
    this.javaScript = javaScript;
    this.returnValue = returnValue;
  }

  public long getFrameID() {
    return frameId;
  }

  public String getJavaScript() {
    return javaScript;
  }

  public boolean shouldReturnValue() {
    return returnValue;
  }

  // Result value accessors; this message carries no result, so they return fixed defaults.

  public boolean isUndefined() {
    return false;
  }

  public boolean isObject() {
    return false;
  }

  public boolean isNull() {
    return false;
  }

  public boolean isTrue() {
    return false;
  }

  public boolean isFalse() {
    return false;
  }

  public boolean isString() {
    return false;
  }

  public boolean isBoolean() {
    return false;
  }

  public boolean isNumber() {
    return false;
  }

  public boolean isInteger() {
    return false;
  }

  public boolean getBooleanValue() {
    return false;
  }

  public double getNumberValue() {
    return 0;
  }

  public String getStringValue() {
    return null;
  }

  public int getIntegerValue() {
    return 0;
  }

  /**
   * The result entries below always show the accessors' fixed defaults, not values read from the
   * wire.
   */
  @Override
  public String toString() {
    return "ExecuteJavaScriptMessage{" +
           "type=" + getType() +
           ", uid=" + getUID() +
           ", frameId=" + frameId +
           ", javaScript='" + javaScript + '\'' +
           ", returnValue=" + returnValue +
           ", isUndefined=" + isUndefined() +
           ", isObject=" + isObject() +
           ", isNull=" + isNull() +
           ", isTrue=" + isTrue() +
           ", isFalse=" + isFalse() +
           ", isString=" + isString() +
           ", isBoolean=" + isBoolean() +
           ", isNumber=" + isNumber() +
           ", isInteger=" + isInteger() +
           ", booleanValue=" + getBooleanValue() +
           ", numberValue=" + getNumberValue() +
           ", stringValue='" + getStringValue() + '\'' +
           ", integerValue=" + getIntegerValue() +
           '}';
  }
}
