package com.teamdev.jxbrowser.chromium;

/**
 * Turns the values a page hands to Java (arguments of its calls, values it writes to fields)
 * into Java values and script values of a context.
 */
final class JSValueConverter {

    private JSValueConverter() {
    }

    /**
     * Primitives become Double, Boolean and String, null and undefined null; a Java object or
     * function the page got from this context becomes that object again, any other object a
     * JSObject of the context.
     */
    static Object toJavaObject(SerializedValue value, JSContext context) {
        if (value.isNull() || value.isUndefined()) {
            return null;
        } else if (value.isNumber()) {
            return value.getNumber();
        } else if (value.isBoolean()) {
            return value.getBooleanValue();
        } else if (value.isString()) {
            return value.getStringValue();
        } else if (value.hasTimestamp()) {
            return context.getObject(value.getTimestamp());
        } else if (value.getJavaObjectId() != 0) {
            return context.getObject(value.getJavaObjectId());
        }
        return toJSValue(value, context);
    }

    static JSValue toJSValue(SerializedValue value, JSContext context) {
        if (value.isNull()) {
            return JSValue.createNull();
        } else if (value.isUndefined()) {
            return JSValue.createUndefined();
        } else if (value.isNumber()) {
            return JSValue.create(value.getNumber());
        } else if (value.isBoolean()) {
            return JSValue.create(value.getBooleanValue());
        } else if (value.isString()) {
            return JSValue.create(value.getStringValue());
        } else if (value.isArray()) {
            return new JSArray(value.getUuid(), context);
        } else if (value.getUuid() != null) {
            return new JSObject(value.getUuid(), context, value.getJavaObjectId());
        }
        throw new IllegalArgumentException("Unsupported value type.");
    }
}
