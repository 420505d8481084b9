/*
 * Converts JavaScript values to and from a compact text form, and builds them from
 * script-execution messages. Each value is a one-letter tag and a colon, then data and a ';': "i:"
 * integer, "b:" 0 or nonzero, "n:" double, "o:" null, object or undefined. A string is "s:", its
 * UTF-8 byte length, ';', the text and ';'. fromString reads a sequence of such packets into a
 * list. toString writes one packet for a single value and writes nothing when none of its checks
 * match.
 */
package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.ExecuteJavaScriptMessage;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public final class JSValueParser {
    private static final Character SEPARATOR = ';';

    public static List<JSValue> fromString(String value) {
        List<JSValue> result = new ArrayList<JSValue>();
        char[] chars = value.toCharArray();
        // Each branch leaves i on the packet's closing ';', and the loop's i++ steps past it. For
        // "i:42;b:1;", reading 42 leaves i at 4, and the next packet starts at 5.
        for (int i = 0; i < chars.length; i++) {
            String tag = value.substring(i, i + 2);
            JSValue jsValue = null;
            // An unknown tag adds nothing and advances i by one only.
            if ("i:".equals(tag)) {
                String jsData = readToken(chars, i + 2);
                jsValue = JSValue.create(Integer.valueOf(jsData).intValue());
                // update i
                i += jsData.length() + 2;
            } else if ("b:".equals(tag)) {
                String jsData = readToken(chars, i + 2);
                // Any nonzero number, e.g. "b:5;", yields true.
                jsValue = JSValue.create(Integer.valueOf(jsData) != 0);
                // update i(index in string after current packet)
                i += jsData.length() + 2;
            } else if ("n:".equals(tag)) {
                String jsData = readToken(chars, i + 2);
                jsValue = JSValue.create(Double.valueOf(jsData).doubleValue());
                // update i(index in string after current packet)
                i += jsData.length() + 2;
            } else if ("s:".equals(tag)) {
                String sizePart = readToken(chars, i + 2);
                // Skips the tag and the ';' after the size, so for "s:5;hello;" i moves from 0 to
                // 4, the first text character.
                i += sizePart.length() + 3;
                int size = Integer.valueOf(sizePart);
                // The size is the UTF-8 byte count written by toString; that many bytes are copied
                // from the encoded text that starts at i.
                byte[] bytes = value.substring(i).getBytes(Charset.forName("UTF-8"));

                byte[] newBytes = new byte[size];
                System.arraycopy(bytes, 0, newBytes, 0, size);

                String jsData = new String(newBytes, Charset.forName("UTF-8"));
                jsValue = JSValue.create(jsData);
                // update i(index in string after current packet)
                i += jsData.length();
            } else if ("o:".equals(tag)) {
                String jsData = readToken(chars, i + 2);
                if ("null".equals(jsData)) {
                    jsValue = JSValue.createNull();
                } else if ("object".equals(jsData)) {
                    jsValue = JSValue.createObject();
                } else if ("undefined".equals(jsData)) {
                    jsValue = JSValue.createUndefined();
                } else {
                    // Any other word, e.g. "o:array;", throws with that word as the message.
                    throw new IllegalArgumentException(jsData);
                }
                // update i(position at the end of data)
                i += jsData.length() + 2;
            }
            if (jsValue != null) {
                result.add(jsValue);
            }
        }
        return result;
    }

    private static String readToken(char[] chars, int offset) {
        StringBuilder builder = new StringBuilder();
        // Reads up to the next ';' or the end of input, without including the ';'.
        for (int i = offset; i < chars.length; i++) {
            if (chars[i] == SEPARATOR) {
                break;
            }
            builder.append(chars[i]);
        }
        return builder.toString();
    }

    /**
     * Checks the message's type flags in a fixed order and returns the first match; a message with
     * none of them set throws IllegalArgumentException.
     */
    public static JSValue create(ExecuteJavaScriptMessage jsData) {
        if (jsData.isUndefined()) {
            return JSValue.createUndefined();
        } else if (jsData.isObject()) {
            JSMutableValue object = (JSMutableValue) JSValue.createObject();
            // Objects here carry the id from the message, which the text form has no place for;
            // fromString sets no id on the objects it creates.
            object.setObjectId(jsData.getObjectId());
            return object;
        } else if (jsData.isNull()) {
            return JSValue.createNull();
        } else if (jsData.isString()) {
            return JSValue.create(jsData.getStringValue());
        } else if (jsData.isBoolean()) {
            return JSValue.create(jsData.getBooleanValue());
        } else if (jsData.isNumber()) {
            return JSValue.create(jsData.getNumberValue());
        } else if (jsData.isInteger()) {
            return JSValue.create(jsData.getIntegerValue());
        } else if (jsData.isTrue()) {
            return JSValue.create(true);
        } else if (jsData.isFalse()) {
            return JSValue.create(false);
        }
        throw new IllegalArgumentException(jsData.toString());
    }


    public static String toString(JSValue jsValue) {
        StringBuilder stringBuilder = new StringBuilder();
        if (jsValue.isUndefined()) {
            stringBuilder.append("o:undefined;");
        } else if (jsValue.isObject()) {
            stringBuilder.append("o:object;");
        } else if (jsValue.isNull()) {
            stringBuilder.append("o:null;");
        } else if (jsValue.isTrue()) {
            stringBuilder.append("b:1;");
        } else if (jsValue.isFalse()) {
            stringBuilder.append("b:0;");
        } else if (jsValue.isBoolean()) {
            stringBuilder.append(jsValue.getBoolean() ? "b:1;" : "b:0;");
        } else if (jsValue.isNumber()) {
            // The number is appended in Java's string form, e.g. 1.5 gives "n:1.5;", and
            // fromString reads it back with Double.valueOf.
            stringBuilder.append("n:").append(jsValue.getNumber()).append(SEPARATOR);
        } else if (jsValue.isString()) {
            String value = jsValue.getString();
            stringBuilder.append("s:")
                    .append(value.getBytes(Charset.forName("UTF-8")).length)
                    .append(SEPARATOR).append(value).append(SEPARATOR);
        }
        return stringBuilder.toString();
    }
}
