/*
 * Converts the result of an ExecuteJavaScriptMessage into a JSValue by copying every type flag and
 * all four value fields into a JSMutableValue. Values are copied whatever the flags say, so
 * agreement between them, such as isString going with a string value, depends on the message.
 */
package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.ExecuteJavaScriptMessage;

public final class JSValueFactory {

  public static JSValue create(ExecuteJavaScriptMessage message) {
    JSMutableValue result = new JSMutableValue();
    result.setIsUndefined(message.isUndefined());
    result.setIsObject(message.isObject());
    result.setIsNull(message.isNull());
    result.setIsTrue(message.isTrue());
    result.setIsFalse(message.isFalse());
    result.setIsString(message.isString());
    result.setIsBoolean(message.isBoolean());
    result.setIsNumber(message.isNumber());
    result.setIsInteger(message.isInteger());
    result.setBooleanValue(message.getBooleanValue());
    result.setNumberValue(message.getNumberValue());
    result.setStringValue(message.getStringValue());
    result.setIntegerValue(message.getIntegerValue());
    return result;
  }
}
