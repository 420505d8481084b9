/*
 * Carries one JavaScript value into Java through the JSValue interface: a producer calls the
 * setters, then readers get the same fields back through the isX and getX accessors. Each getter
 * returns only the field its own setter last wrote, with no conversion between the number,
 * integer, boolean and string slots, so every slot a reader will use must be set on its own.
 */
package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.JSValue;

import java.util.UUID;

/**
 * A holder filled one field at a time, as JSValueFactory does. The type flags are independent and
 * nothing keeps exactly one of them set. Until set, flags read false, numbers read 0 and the
 * string reads null.
 */
public class JSMutableValue implements JSValue {
  private boolean undefined;
  private boolean objectType;
  private boolean nullValue;
  /**
   * isTrue and isFalse read these two fields, not booleanValue, so setBooleanValue(true) alone
   * leaves isTrue false.
   */
  private boolean trueValue;
  private boolean falseValue;
  private boolean stringType;
  private boolean booleanType;
  private boolean numberType;
  private boolean integerType;
  private boolean booleanValue;
  /**
   * numberValue and integerValue are separate slots: setIntegerValue(3) leaves getNumber at 0, and
   * setNumberValue(2.5) leaves getInteger at 0.
   */
  private double numberValue;
  private String stringValue;
  private int integerValue;
  private UUID objectId;

  /**
   * The engine's id of the object this value is, or null.
   */
  public UUID getObjectId() {
    return objectId;
  }

  /**
   * Setting an id does not set isObject; the two are written separately.
   */
  public void setObjectId(UUID objectId) {
    this.objectId = objectId;
  }

  public void setIsUndefined(boolean isUndefined) {
    this.undefined = isUndefined;
  }

  public void setIsObject(boolean isObject) {
    this.objectType = isObject;
  }

  public void setIsNull(boolean isNull) {
    this.nullValue = isNull;
  }

  public void setIsTrue(boolean isTrue) {
    this.trueValue = isTrue;
  }

  public void setIsFalse(boolean isFalse) {
    this.falseValue = isFalse;
  }

  public void setIsString(boolean isString) {
    this.stringType = isString;
  }

  public void setIsBoolean(boolean isBoolean) {
    this.booleanType = isBoolean;
  }

  public void setIsNumber(boolean isNumber) {
    this.numberType = isNumber;
  }

  public void setIsInteger(boolean isInteger) {
    this.integerType = isInteger;
  }

  public void setBooleanValue(boolean booleanValue) {
    this.booleanValue = booleanValue;
  }

  public void setNumberValue(double numberValue) {
    this.numberValue = numberValue;
  }

  public void setStringValue(String stringValue) {
    this.stringValue = stringValue;
  }

  public void setIntegerValue(int integerValue) {
    this.integerValue = integerValue;
  }

  @Override
  public boolean isUndefined() {
    return undefined;
  }

  @Override
  public boolean isObject() {
    return objectType;
  }

  @Override
  public boolean isNull() {
    return nullValue;
  }

  @Override
  public boolean isTrue() {
    return trueValue;
  }

  @Override
  public boolean isFalse() {
    return falseValue;
  }

  @Override
  public boolean isString() {
    return stringType;
  }

  @Override
  public boolean isBoolean() {
    return booleanType;
  }

  @Override
  public boolean isNumber() {
    return numberType;
  }

  @Override
  public boolean isInteger() {
    return integerType;
  }

  @Override
  public boolean getBoolean() {
    // Reads only booleanValue, whatever isBoolean, isTrue or isFalse report.
    return booleanValue;
  }

  @Override
  public double getNumber() {
    return numberValue;
  }

  /**
   * Returns null unless setStringValue was called, whatever isString reports.
   */
  @Override
  public String getString() {
    return stringValue;
  }

  @Override
  public int getInteger() {
    return integerValue;
  }
}
