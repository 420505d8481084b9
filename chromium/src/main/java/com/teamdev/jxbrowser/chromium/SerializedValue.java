/*
 * Encodes and decodes single JavaScript-side values in a compact text form: a type prefix, a
 * payload, and a closing ':'. fromObject turns a JSValue, a Java number, boolean or String, null,
 * or a JSONString into a SerializedValue through the private of* factories. serialize writes the
 * first value out, and parse reads a string back into a list of values by moving one shared cursor
 * through readUntil and readSizedString. Each instance is a set of kind flags plus payload fields,
 * and the factories set one flag or, for Java objects and timestamped objects, several at once.
 */
package com.teamdev.jxbrowser.chromium;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

final class SerializedValue {
    /**
     * The kind flags are not exclusive. ofJavaObject sets isObject and isJavaObject, and the UUID
     * form of ofTimestamp sets isObject, isFunction and isTimestamped, so checks that test one
     * flag must keep their order.
     */
    private boolean isNumber;

    private boolean isString;

    private boolean isBoolean;

    private boolean isArray;

    private boolean isObject;

    private boolean isFunction;

    private boolean isNull;

    private boolean isUndefined;

    private boolean isNumberObject;

    private boolean isStringObject;

    private boolean isBooleanObject;

    private boolean isJavaObject;

    private boolean isTimestamped;

    private boolean isJsonString;

    /**
     * Only the payload field that matches the set flags is filled in; the rest keep their defaults
     * of 0, false or null.
     */
    private double number;

    private boolean booleanValue;

    private String stringValue;

    private UUID uuid;

    private long javaObjectId;

    private long timestamp;

    /**
     * The one-element array is a mutable cursor shared with the helper readers, each of which
     * leaves it just past what it consumed. Values are read one after another until the input
     * ends, so "b1:d2.0:" yields a true boolean and then the number 2.0. An unknown prefix throws
     * IllegalArgumentException, and an input that ends too early throws from charAt or parsing.
     */
    static List<SerializedValue> parse(String source) {
        final List<SerializedValue> values = new ArrayList<SerializedValue>();
        final int[] position = new int[1];
        while (position[0] < source.length()) {
            char c = source.charAt(position[0]++);
            SerializedValue value = null;
            switch (c) {
                case 's':
                    value = ofString(readSizedString(source, position));
                    break;
                case 'j':
                    value = ofJsonString(readSizedString(source, position));
                    break;
                case 'b':
                    // Exactly one character is read, '1' for true and anything else for false, and
                    // the next step skips the closing ':', so "b0:" moves the cursor 3 places.
                    value = ofBoolean(source.charAt(position[0]++) == '1');
                    position[0]++;
                    break;
                case 'd':
                    final String number = readUntil(source, position, ':');
                    // The lowercase comparison accepts both "nan" and the "NaN" that serialize
                    // writes for Double.NaN; Double.valueOf parses "NaN" and "Infinity" but throws
                    // NumberFormatException on "nan".
                    if (number.toLowerCase().equals("nan")) {
                        value = ofNumber(Double.NaN);
                    } else {
                        value = ofNumber(Double.valueOf(number));
                    }
                    break;
                case 'o':
                    final char type = source.charAt(position[0]++);
                    if (type == 'n') {
                        value = ofNull();
                        // Null and undefined have no payload, so "on:" and "ou:" only need their
                        // ':' skipped.
                        position[0]++;
                    } else if (type == 'u') {
                        value = ofUndefined();
                        position[0]++;
                    } else if (type == 'o') {
                        // The subtype is peeked without advancing because for a plain object this
                        // character is already the first digit of the UUID length, as in
                        // "oo36:<uuid>::".
                        final char subType = source.charAt(position[0]);
                        if (subType == 'j') {
                            position[0]++;
                            final String id = readSizedString(source, position);
                            // The Java object id runs from just after the sized UUID up to the
                            // next ':', as in "ooj36:<uuid>:42:"; readUntil also consumes that
                            // ':', so no extra skip is needed.
                            final long objectId = Long.parseLong(readUntil(source, position, ':'));
                            value = ofJavaObject(UUID.fromString(id), objectId);
                        } else if (subType == 'm') {
                            position[0]++;
                            final String id = readSizedString(source, position);
                            final long ts = Long.parseLong(readUntil(source, position, ':'));
                            value = ofTimestamp(UUID.fromString(id), ts);
                        } else {
                            final String id = readSizedString(source, position);
                            value = ofObject(UUID.fromString(id));
                            // readSizedString has already skipped the ':' after the UUID, so this
                            // skips the value's own closing ':' of the "::" that serialize writes.
                            position[0]++;
                        }
                    } else {
                        // The function, number, string, boolean and array object kinds share the
                        // "o<kind>36:<uuid>::" layout. The object built here only carries the UUID
                        // into the specific factory that replaces it, and an unknown kind throws
                        // after its UUID has been read.
                        final String id = readSizedString(source, position);
                        value = ofObject(UUID.fromString(id));
                        position[0]++;
                        if (type == 'f') {
                            value = ofFunction(value.getUuid());
                        } else if (type == 'd') {
                            value = ofNumberObject(value.getUuid());
                        } else if (type == 's') {
                            value = ofStringObject(value.getUuid());
                        } else if (type == 'b') {
                            value = ofBooleanObject(value.getUuid());
                        } else if (type == 'a') {
                            value = ofArray(value.getUuid());
                        } else {
                            throw new IllegalArgumentException(
                                    "Unsupported object type: " + type);
                        }
                    }
                    break;
                default:
                    throw new IllegalArgumentException("Unsupported type: " + c);
            }
            values.add(value);
        }
        return values;
    }

    /**
     * Only the first parsed value is kept. An empty source parses to no values, and the result is
     * then a null value rather than an error.
     */
    static SerializedValue parseSingle(String source) {
        final List<SerializedValue> values = parse(source);
        if (!values.isEmpty()) {
            return values.get(0);
        }
        return ofNull();
    }

    /**
     * Reads "<size>:<chars>:". The size is the UTF-8 byte count that serialize writes, and chars
     * are copied until their bytes make it up, whatever they are, so the payload may itself
     * contain ':'. For example "5:a:b:c:" gives "a:b:c" and "6:héllo:" gives "héllo".
     */
    private static String readSizedString(String source, int[] position) {
        // A size of 0 reads no characters, so "0::" gives an empty string. If the size is larger
        // than the bytes left, codePointAt throws at the end of the input.
        final String sizeStr = readUntil(source, position, ':');
        final int size = Integer.parseInt(sizeStr);
        final StringBuilder str = new StringBuilder();
        for (int bytes = 0; bytes < size; ) {
            final int codePoint = source.codePointAt(position[0]);
            position[0] += Character.charCount(codePoint);
            str.appendCodePoint(codePoint);
            // Each code point is counted by its UTF-8 length, 1 to 4 bytes, so a surrogate pair
            // counts once as 4 bytes even though it takes two chars.
            bytes += new String(Character.toChars(codePoint)).getBytes(Charset.forName("UTF-8")).length;
        }
        position[0]++; // skip ':'
        return str.toString();
    }

    /**
     * Consumes characters up to and including the next ':' and returns those before it. At the end
     * of the input it returns whatever remained. The loop index only bounds the number of reads so
     * the cursor cannot pass the end.
     */
    private static String readUntil(String source, int[] position, char delimiter) {
        final StringBuilder num = new StringBuilder();
        for (int i = position[0]; i < source.length(); i++) {
            final char ch = source.charAt(position[0]++);
            if (ch == ':') {
                break;
            } else {
                num.append(ch);
            }
        }
        return num.toString();
    }

    /**
     * Branch order decides the output when several flags are set: isObject is checked before
     * isFunction, so a timestamped object that also has isFunction set is written in the "oom"
     * form. A value with no flag set produces ":" alone, and an empty argument array throws
     * ArrayIndexOutOfBoundsException.
     */
    static String serialize(SerializedValue... values) {
        StringBuilder buffer = new StringBuilder();
        // Only the first value is written.
        for (int i = 0; i <= 0; i++) {
            final SerializedValue value = values[i];
            if (value.isUndefined) {
                buffer.append('o');
                buffer.append('u');
            } else if (value.isNull) {
                buffer.append('o');
                buffer.append('n');
            } else if (value.isNumber) {
                buffer.append('d');
                // The double is written with Java's own formatting, so 1 becomes "d1.0:" and NaN
                // becomes "dNaN:", both of which parse reads back.
                buffer.append(value.number);
            } else if (value.isString) {
                final String str = value.stringValue;
                // The prefix is the UTF-8 byte count that readSizedString consumes, not the char
                // count: "héllo" is written as "s6:héllo:".
                int length = str.getBytes(Charset.forName("UTF-8")).length;
                buffer.append('s');
                buffer.append(length);
                buffer.append(':');
                buffer.append(str);
            } else if (value.isJsonString) {
                final String str = value.stringValue;
                int length = str.getBytes(Charset.forName("UTF-8")).length;
                buffer.append('j');
                buffer.append(length);
                buffer.append(':');
                buffer.append(str);
            } else if (value.isBoolean) {
                buffer.append('b');
                // The single digit plus the closing ':' added below is the three-character "b1:"
                // or "b0:" that parse expects.
                buffer.append(value.booleanValue ? '1' : '0');
            } else if (value.isObject) {
                buffer.append('o');
                buffer.append('o');
                // Java object and timestamp checks sit inside the isObject branch, so values made
                // by ofJavaObject are written as "ooj36:<uuid>:42:".
                if (value.isJavaObject) {
                    buffer.append('j');
                    appendUuid(buffer, value.uuid);
                    buffer.append(value.javaObjectId);
                } else if (value.isTimestamped) {
                    buffer.append('m');
                    appendUuid(buffer, value.uuid);
                    buffer.append(value.timestamp);
                } else {
                    // A plain object ends in "::", one ':' from appendUuid and one from the
                    // closing append, and parse skips both.
                    appendUuid(buffer, value.uuid);
                }
            } else if (value.isFunction) {
                buffer.append('o');
                buffer.append('f');
                appendUuid(buffer, value.uuid);
            } else if (value.isJavaObject) {
                // Values from ofLong have isJavaObject without isObject or a UUID, so they reach
                // this branch and are written as "oj42:".
                buffer.append('o');
                buffer.append('j');
                buffer.append(value.javaObjectId);
            } else if (value.isTimestamped) {
                // Values from ofTimestamp(long) have no UUID and are written as "om<timestamp>:".
                buffer.append('o');
                buffer.append('m');
                buffer.append(value.timestamp);
            } else if (value.isArray) {
                buffer.append('o');
                buffer.append('a');
                appendUuid(buffer, value.uuid);
            } else if (value.isBooleanObject) {
                buffer.append('o');
                buffer.append('b');
                appendUuid(buffer, value.uuid);
            } else if (value.isNumberObject) {
                buffer.append('o');
                buffer.append('d');
                appendUuid(buffer, value.uuid);
            } else if (value.isStringObject) {
                buffer.append('o');
                buffer.append('s');
                appendUuid(buffer, value.uuid);
            }
            buffer.append(':');
        }
        return buffer.toString();
    }

    /**
     * Writes the UUID in the "<size>:<chars>:" form that readSizedString reads. UUID.toString
     * gives 36 ASCII characters, so its char count equals the UTF-8 byte count that
     * readSizedString checks against.
     */
    private static void appendUuid(StringBuilder buffer, UUID uuid) {
        buffer.append(uuid.toString().length());
        buffer.append(':');
        buffer.append(uuid);
        buffer.append(':');
    }

    /**
     * JSValue kinds are tested in a fixed order, and a JavaScript object that wraps a Java object
     * keeps both its UUID and its Java object id. Other objects map by their Java type, and any
     * type not handled here returns null.
     */
    static SerializedValue fromObject(Object object) {
        if (object instanceof JSValue) {
            JSValue value = (JSValue) object;
            if (value.isNull()) {
                return ofNull();
            } else if (value.isUndefined()) {
                return ofUndefined();
            } else if (value.isBoolean()) {
                return ofBoolean(value.asBoolean().getValue());
            } else if (value.isBooleanObject()) {
                return ofBooleanObject(value.asBooleanObject().getUuid());
            } else if (value.isNumber()) {
                return ofNumber(value.asNumber().getDouble());
            } else if (value.isNumberObject()) {
                return ofNumberObject(value.asNumberObject().getUuid());
            } else if (value.isString()) {
                return ofString(value.asString().getValue());
            } else if (value.isStringObject()) {
                return ofStringObject(value.asStringObject().getUuid());
            } else if (value.isArray()) {
                return ofArray(value.asArray().getUuid());
            } else if (value.isFunction()) {
                return ofFunction(value.asFunction().getUuid());
            } else if (value.isObject()) {
                if (value.isJavaObject()) {
                    final JSObject jsObject = value.asObject();
                    return ofJavaObject(jsObject.getUuid(), jsObject.getJavaObjectId());
                }
                return ofObject(value.asObject().getUuid());
            } else {
                throw new IllegalArgumentException("Unsupported value type: " + value);
            }
        } else if (object instanceof Number || object instanceof Boolean || object instanceof String
                || object == null) {
            if (object instanceof Number) {
                // Every Number is widened to double, so Integer 3 becomes 3.0 and a long above
                // 2^53 may lose precision.
                return ofNumber(((Number) object).doubleValue());
            } else if (object instanceof Boolean) {
                return ofBoolean((Boolean) object);
            } else if (object instanceof String) {
                return ofString((String) object);
            } else if (object == null) {
                return ofNull();
            } else {
                return null;
            }
        } else if (object instanceof JSONString) {
            return ofJsonString(((JSONString) object).getValue());
        }
        return null;
    }

    private static SerializedValue ofNumber(double value) {
        final SerializedValue result = new SerializedValue();
        result.isNumber = true;
        result.number = value;
        return result;
    }

    private static SerializedValue ofBoolean(boolean value) {
        final SerializedValue result = new SerializedValue();
        result.isBoolean = true;
        result.booleanValue = value;
        return result;
    }

    private static SerializedValue ofString(String str) {
        final SerializedValue result = new SerializedValue();
        result.isString = true;
        result.stringValue = str;
        return result;
    }

    private static SerializedValue ofJsonString(String str) {
        final SerializedValue result = new SerializedValue();
        result.isJsonString = true;
        result.stringValue = str;
        return result;
    }

    private static SerializedValue ofObject(UUID uuid) {
        final SerializedValue result = new SerializedValue();
        result.isObject = true;
        result.uuid = uuid;
        return result;
    }

    /**
     * Sets only isJavaObject, with no UUID, so serialize writes the short "oj<id>:" form.
     */
    static SerializedValue ofLong(long value) {
        final SerializedValue result = new SerializedValue();
        result.isJavaObject = true;
        result.javaObjectId = value;
        return result;
    }

    private static SerializedValue ofJavaObject(UUID uuid, long value) {
        final SerializedValue result = new SerializedValue();
        result.isObject = true;
        result.uuid = uuid;
        result.isJavaObject = true;
        result.javaObjectId = value;
        return result;
    }

    /**
     * Sets only isTimestamped, with no UUID, so serialize writes the short "om<timestamp>:" form.
     */
    static SerializedValue ofTimestamp(long value) {
        final SerializedValue result = new SerializedValue();
        result.isTimestamped = true;
        result.timestamp = value;
        return result;
    }

    /**
     * Used by parse for the "oom" form. Because isObject is set, serialize writes it back as
     * "oom36:<uuid>:<ts>:", while isFunction() also reports true for it.
     */
    private static SerializedValue ofTimestamp(UUID uuid, long value) {
        final SerializedValue result = new SerializedValue();
        result.isObject = true;
        result.isFunction = true;
        result.uuid = uuid;
        result.isTimestamped = true;
        result.timestamp = value;
        return result;
    }

    private static SerializedValue ofNumberObject(UUID uuid) {
        final SerializedValue result = new SerializedValue();
        result.isNumberObject = true;
        result.uuid = uuid;
        return result;
    }

    private static SerializedValue ofBooleanObject(UUID uuid) {
        final SerializedValue result = new SerializedValue();
        result.isBooleanObject = true;
        result.uuid = uuid;
        return result;
    }

    private static SerializedValue ofStringObject(UUID uuid) {
        final SerializedValue result = new SerializedValue();
        result.isStringObject = true;
        result.uuid = uuid;
        return result;
    }

    private static SerializedValue ofArray(UUID uuid) {
        final SerializedValue result = new SerializedValue();
        result.isArray = true;
        result.uuid = uuid;
        return result;
    }

    private static SerializedValue ofFunction(UUID uuid) {
        final SerializedValue result = new SerializedValue();
        result.isFunction = true;
        result.uuid = uuid;
        return result;
    }

    private static SerializedValue ofNull() {
        final SerializedValue result = new SerializedValue();
        result.isNull = true;
        return result;
    }

    private static SerializedValue ofUndefined() {
        final SerializedValue result = new SerializedValue();
        result.isUndefined = true;
        return result;
    }

    /**
     * These flag getters return the factory-set flags unchanged, so more than one can be true for
     * the same value.
     */
    public final boolean isNumber() {
        return isNumber;
    }

    public final boolean isString() {
        return isString;
    }

    public final boolean isBoolean() {
        return isBoolean;
    }

    public final boolean isArray() {
        return isArray;
    }

    public final boolean isObject() {
        return isObject;
    }

    public final boolean isFunction() {
        return isFunction;
    }

    public final boolean isNull() {
        return isNull;
    }

    public final boolean isUndefined() {
        return isUndefined;
    }

    public final boolean isNumberObject() {
        return isNumberObject;
    }

    public final boolean isStringObject() {
        return isStringObject;
    }

    public final boolean isBooleanObject() {
        return isBooleanObject;
    }

    public final boolean hasTimestamp() {
        return isTimestamped;
    }

    /**
     * The payload getters return the default 0, false or null when the value was not built with
     * the matching kind.
     */
    public final double getNumber() {
        return number;
    }

    public final boolean getBooleanValue() {
        return booleanValue;
    }

    public final String getStringValue() {
        return stringValue;
    }

    public final UUID getUuid() {
        return uuid;
    }

    public final long getJavaObjectId() {
        return javaObjectId;
    }

    public final long getTimestamp() {
        return timestamp;
    }
}
