/*
 * Views a JavaScript array held in a JSContext. length reads the "length" property and returns 0
 * when that property is not a number. get(i) rejects negative indexes and otherwise reads the
 * property named by the decimal index, so get(3) reads "3".
 */
package com.teamdev.jxbrowser.chromium;

import java.util.UUID;

public class JSArray extends JSObject
{
  JSArray(UUID arrayId, JSContext context)
  {
    super(arrayId, context);
  }

  public int length() {
    JSValue lengthProperty = getProperty("length");
    if (lengthProperty.isNumber()) {
      JSNumber numberProperty = lengthProperty.asNumber();
      return numberProperty.getInteger();
    }
    return 0;
  }

  public JSValue get(int index) {
    if (index < 0) {
      throw new IllegalArgumentException("The index parameter cannot be negative.");
    }
    return getProperty(String.valueOf(index));
  }

  public boolean isArray()
  {
    return true;
  }

  public JSArray asArray()
  {
    return this;
  }
}
