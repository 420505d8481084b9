package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.chromium.internal.JSMutableValue;

/**
 * <p>This interface represents JavaScript value.
 * Instances of these objects normally returned by <code>executeJavaScriptAndReturnValue()</code> method:
 * <pre>
 *     <code>
 *         JSValue value = browser.executeJavaScriptAndReturnValue("1 + 1");
 *         System.out.println(value.getInteger()); // outputs: 2
 *     </code>
 * </pre>
 * You should use <code>isXXX()</code> method to define which type contains current <code>JSValue</code> object.
 * Based on this type use different <code>getXXX()</code> method to retrieve proper result.
 */
public interface JSValue {

    /**
     * @return whether this instance of the <code>JSValue</code> has value "undefined".
     */
    boolean isUndefined();

    /**
     * @return whether this instance of the <code>JSValue</code>
     * represents a Javascript object.
     */
    boolean isObject();

    /**
     * @return whether this instance of the <code>JSValue</code>
     * is equal to {@code null}.
     */
    boolean isNull();

    /**
     * @return whether this instance of the <code>JSValue</code>
     * is equal to {@code true}.
     */
    boolean isTrue();

    /**
     * @return whether this instance of the <code>JSValue</code>
     * is equal to {@code false}.
     */
    boolean isFalse();

    /**
     * @return whether this instance of the <code>JSValue</code>
     * is String instance.
     */
    boolean isString();

    /**
     * @return whether this instance of the <code>JSValue</code>
     * is boolean instance or corresponding String representation.
     */
    boolean isBoolean();

    /**
     * @return whether this instance of the <code>JSValue</code>
     * is Number instance or corresponding String representation.
     */
    boolean isNumber();

    /**
     * @return whether this instance of the <code>JSValue</code>
     * is Integer Number instance or corresponding String representation.
     */
    boolean isInteger();

    /**
     * @return a boolean representation of current {@code JSValue}.
     */
    boolean getBoolean();

    /**
     * @return a double representation of current {@code JSValue}.
     */
    double getNumber();

    /**
     * @return a String representation of current {@code JSValue}.
     */
    String getString();

    /**
     * @return an integer representation of current {@code JSValue}.
     */
    int getInteger();

    /**
     * @return whether this value is a script array.
     */
    default boolean isArray() {
        return false;
    }

    /**
     * @return whether this value is a script function.
     */
    default boolean isFunction() {
        return false;
    }

    default boolean isBooleanObject() {
        return false;
    }

    default boolean isNumberObject() {
        return false;
    }

    default boolean isStringObject() {
        return false;
    }

    /**
     * @return whether this value is a Java object the page holds.
     */
    default boolean isJavaObject() {
        return false;
    }

    default JSBoolean asBoolean() {
        if (!isBoolean()) {
            throw new IllegalStateException("The value is not a boolean.");
        }
        return new JSBoolean(getBoolean());
    }

    default JSNumber asNumber() {
        if (!isNumber()) {
            throw new IllegalStateException("The value is not a number.");
        }
        return new JSNumber(getNumber());
    }

    default JSString asString() {
        if (!isString()) {
            throw new IllegalStateException("The value is not a string.");
        }
        return new JSString(getString());
    }

    /**
     * @return this value as the script object it is, whose properties can be read and set.
     */
    default JSObject asObject() {
        if (!(this instanceof JSObject)) {
            throw new IllegalStateException("The value is not an object.");
        }
        return (JSObject) this;
    }

    default JSArray asArray() {
        if (!(this instanceof JSArray)) {
            throw new IllegalStateException("The value is not an array.");
        }
        return (JSArray) this;
    }

    default JSObject asFunction() {
        return asObject();
    }

    default JSObject asBooleanObject() {
        return asObject();
    }

    default JSObject asNumberObject() {
        return asObject();
    }

    default JSObject asStringObject() {
        return asObject();
    }

    /**
     * A null string is the script's null.
     */
    static JSValue create(String value) {
        if (value == null) {
            return createNull();
        }
        JSMutableValue result = new JSMutableValue();
        result.setIsString(true);
        result.setStringValue(value);
        return result;
    }

    static JSValue create(boolean value) {
        JSMutableValue result = new JSMutableValue();
        result.setIsBoolean(true);
        result.setIsTrue(value);
        result.setIsFalse(!value);
        result.setBooleanValue(value);
        return result;
    }

    /**
     * A whole number is an integer as well, as the engine reports it.
     */
    static JSValue create(double value) {
        JSMutableValue result = new JSMutableValue();
        result.setIsNumber(true);
        result.setNumberValue(value);
        if (value == Math.rint(value) && value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
            result.setIsInteger(true);
            result.setIntegerValue((int) value);
        }
        return result;
    }

    static JSValue create(int value) {
        return create((double) value);
    }

    static JSValue createNull() {
        JSMutableValue result = new JSMutableValue();
        result.setIsNull(true);
        return result;
    }

    static JSValue createObject() {
        JSMutableValue result = new JSMutableValue();
        result.setIsObject(true);
        return result;
    }

    static JSValue createUndefined() {
        JSMutableValue result = new JSMutableValue();
        result.setIsUndefined(true);
        return result;
    }
}
