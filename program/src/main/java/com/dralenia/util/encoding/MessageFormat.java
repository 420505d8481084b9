/*
 * Substitutes {n} placeholders in a format string with the text of the matching argument, scanning
 * the format one character at a time.
 */
package com.dralenia.util.encoding;

public class MessageFormat {

    /**
     * Replaces {n} placeholders in the format with the matching argument.
     * Placeholders with an index outside the arguments are dropped.
     */
    public static String format(String format, Object... args) {
        StringBuilder sb = new StringBuilder();
        // left is true while a '{' is still open, open is that brace's position, and value is the
        // index read so far, which stays -1 until a digit appears.
        boolean left = false;
        int value = -1;
        int open = -1;
        for (int i = 0; i < format.length(); i++) {
            char ch = format.charAt(i);
            if (ch == '{') {
                if (left) {
                    // A second '{' makes the earlier one literal, so "{{0}" with args ("a") gives
                    // "{a".
                    sb.append(format, open, i);
                }
                left = true;
                open = i;
                value = -1;
            } else if (left && isNumber(ch)) {
                int zn = ch - '0';
                if (value == -1) {
                    value = 0;
                }
                value *= 10;
                value += zn;
            } else if (left && (ch == '}')) {
                if (value >= 0 && value < args.length) {
                    sb.append(createString(args[value]));
                }
                left = false;
                value = -1;
            } else {
                // Any other character ends the pending placeholder, so "{x}" is copied as written,
                // and an empty "{}" is dropped because value is still -1.
                if (left) {
                    sb.append(format, open, i);
                }
                sb.append(ch);
                left = false;
                value = -1;
            }
        }
        // An unclosed trailing placeholder such as "{12" is copied literally.
        if (left) {
            sb.append(format, open, format.length());
        }
        return sb.toString();
    }

    private static Object createString(Object object) {
        // A char array becomes its characters rather than the array's identity text.
        if (object instanceof char[]) {
            return new String((char[]) object);
        }
        return String.valueOf(object);
    }

    private static boolean isNumber(char ch) {
        return (ch >= '0' && ch <= '9');
    }
}
