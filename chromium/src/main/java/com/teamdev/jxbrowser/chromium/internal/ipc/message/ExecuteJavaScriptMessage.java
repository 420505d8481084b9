package com.teamdev.jxbrowser.chromium.internal.ipc.message;

import java.util.UUID;

/**
 * The body is frameId (8), javaScript as a 4-byte length plus its bytes, returnValue (1), then
 * the result: ten flags (1 each), numberValue (8), stringValue (4 plus its bytes),
 * integerValue (4) and objectId (4 plus its text's bytes, 0 when the result is no object).
 */
public class ExecuteJavaScriptMessage extends DataMessage {

  @MessageField
  private long frameId;
  @MessageField
  private String javaScript;
  @MessageField
  private boolean returnValue;

  // The result, filled in by the reply when returnValue is set.
  @MessageField
  private boolean undefined;
  @MessageField
  private boolean object;
  @MessageField
  private boolean nullValue;
  @MessageField
  private boolean trueValue;
  @MessageField
  private boolean falseValue;
  @MessageField
  private boolean string;
  @MessageField
  private boolean booleanType;
  @MessageField
  private boolean number;
  @MessageField
  private boolean integer;
  @MessageField
  private boolean booleanValue;
  @MessageField
  private double numberValue;
  @MessageField
  private String stringValue;
  @MessageField
  private int integerValue;
  // The engine's id of an object result, by which the object's properties are read and set.
  @MessageField
  private UUID objectId;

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

  // Result value accessors.

  public boolean isUndefined() {
    return undefined;
  }

  public boolean isObject() {
    return object;
  }

  public UUID getObjectId() {
    return objectId;
  }

  public boolean isNull() {
    return nullValue;
  }

  public boolean isTrue() {
    return trueValue;
  }

  public boolean isFalse() {
    return falseValue;
  }

  public boolean isString() {
    return string;
  }

  public boolean isBoolean() {
    return booleanType;
  }

  public boolean isNumber() {
    return number;
  }

  public boolean isInteger() {
    return integer;
  }

  public boolean getBooleanValue() {
    return booleanValue;
  }

  public double getNumberValue() {
    return numberValue;
  }

  public String getStringValue() {
    return stringValue;
  }

  public int getIntegerValue() {
    return integerValue;
  }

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
