/*
 * Converts JSValue objects to and from a compact text encoding made of tagged,
 * semicolon-terminated tokens, and also builds a JSValue from an ExecuteJavaScriptMessage. Each
 * token starts with a two-character tag: i, b, n or s for integer, boolean, number and
 * length-prefixed string, and o for the null, object or undefined markers. fromString walks the
 * input once, using readToken to collect characters up to the next separator. toString emits the
 * same format one value at a time.
 */
package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.ExecuteJavaScriptMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * JSValue string format parser.
 */
public final class JSValueParser {

    private static final Character separator = ';';

    public static List<JSValue> fromString(String data) {
        List<JSValue> values = new ArrayList<JSValue>();

        char[] array = data.toCharArray();
        // Each branch leaves i on the token's closing ';', so the loop's own i++ steps past it. A
        // position with no recognized tag advances only one character.
        for (int i = 0; i < array.length; i++) {
            String prefix = data.substring(i, i + 2);
            if ("i:".equals(prefix)) {
                String value = readToken(array, i + 2);
                values.add(JSValue.create(Integer.valueOf(value)));
                // For "i:42;" at i=0, value is "42" and i becomes 4, the ';'. The loop then moves
                // to 5.
                i = i + value.length() + 2;
            } else if ("b:".equals(prefix)) {
                String value = readToken(array, i + 2);
                // Any non-zero integer decodes as true, so "b:7;" gives true.
                values.add(JSValue.create(Integer.valueOf(value) != 0));
                i = i + value.length() + 2;
            } else if ("n:".equals(prefix)) {
                String value = readToken(array, i + 2);
                values.add(JSValue.create(Double.valueOf(value)));
                i = i + value.length() + 2;
            } else if ("s:".equals(prefix)) {
                String value = readToken(array, i + 2);
                // For "s:3;abc;" at i=0, the length token is "3". i jumps past "s:", the digit and
                // ';' to 4, the payload is "abc", and i ends at 7 on its ';'.
                i = i + 2 + value.length() + 1;
                // Because the length is explicit, the payload may itself contain ';' without
                // ending the token early.
                int strLength = Integer.valueOf(value);
                // The payload is taken as the next strLength characters of the input.
                value = data.substring(i, i + strLength);
                values.add(JSValue.create(value));
                i = i + value.length();
            } else if ("o:".equals(prefix)) {
                String value = readToken(array, i + 2);
                JSValue jsValue;
                if ("null".equals(value)) {
                    jsValue = JSValue.createNull();
                } else if ("object".equals(value)) {
                    jsValue = JSValue.createObject();
                } else if ("undefined".equals(value)) {
                    jsValue = JSValue.createUndefined();
                } else {
                    // Any marker other than null, object or undefined aborts the whole parse.
                    throw new IllegalArgumentException(value);
                }
                values.add(jsValue);
                i = i + value.length() + 2;
            }
        }
        return values;
    }

    /**
     * Stops at the separator or at the end of input without consuming either. The result is an
     * empty string when index already sits on ';'.
     */
    private static String readToken(char[] array, int index) {
        StringBuilder sb = new StringBuilder();
        for (int i = index; (i < array.length) && (array[i] != separator); i++) {
            sb.append(array[i]);
        }
        return sb.toString();
    }

    public static JSValue create(ExecuteJavaScriptMessage message) {
        // The checks run in this order and the first matching predicate wins. A message that
        // matches none of them throws.
        if (message.isUndefined()) {
            return JSValue.createUndefined();
        } else if (message.isObject()) {
            return JSValue.createObject();
        } else if (message.isNull()) {
            return JSValue.createNull();
        } else if (message.isString()) {
            return JSValue.create(message.getStringValue());
        } else if (message.isBoolean()) {
            return JSValue.create(message.getBooleanValue());
        } else if (message.isNumber()) {
            return JSValue.create(message.getNumberValue());
        } else if (message.isInteger()) {
            return JSValue.create(message.getIntegerValue());
        } else if (message.isTrue()) {
            return JSValue.create(true);
        } else if (message.isFalse()) {
            return JSValue.create(false);
        } else {
            throw new IllegalArgumentException(message.toString());
        }
    }

    /**
     * The "i:" tag is never emitted. Numbers are written in their Java string form after "n:" and
     * are read back by fromString with Double.valueOf. A value that matches no branch yields an
     * empty string.
     */
    public static String toString(JSValue arg) {
        StringBuilder sb = new StringBuilder();
        if (arg.isUndefined()) {
            sb.append("o:undefined;");
        } else if (arg.isObject()) {
            sb.append("o:object;");
        } else if (arg.isNull()) {
            sb.append("o:null;");
        } else if (arg.isTrue()) {
            sb.append("b:1;");
        } else if (arg.isFalse()) {
            sb.append("b:0;");
        } else if (arg.isBoolean()) {
            sb.append(arg.getBoolean() ? "b:1;" : "b:0;");
        } else if (arg.isNumber()) {
            sb.append("n:").append(arg.getNumber()).append(separator);
        } else if (arg.isString()) {
            String jsValueStr = arg.getString();
            // The length prefix counts UTF-16 chars, which matches the substring-based read in
            // fromString.
            sb.append("s:").append(jsValueStr.length()).append(separator)
                    .append(jsValueStr).append(separator);
        }
        return sb.toString();
    }
}
