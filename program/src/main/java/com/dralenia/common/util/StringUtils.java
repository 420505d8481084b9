/*
 * Static string helpers for splitting, hex output, substring replacement and taking the host part
 * out of a URL; the final class holds only two constant digit tables.
 */
package com.dralenia.common.util;

import java.util.StringTokenizer;

public final class StringUtils {

    /**
     * toHexString uses only the first 16 entries.
     */
    private static char[] base36Digits = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
        'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z'
    };
    
    private static final char[] hexDigits = "0123456789ABCDEF".toCharArray();

    
    /**
     * @param s {@link String}
     * @return true if s is null or contains only whitespace
     */
    public static boolean isEmptyString(String s) {
        if (s == null || s.trim().length() == 0) {
            return true;
        }
        
        return false;
    }

    
    public static final String[] split(String text, String delimiters) {
        // StringTokenizer treats every character of delimiters as a separator and drops empty
        // tokens, so split("a//b", "/") gives {"a", "b"}.
        StringTokenizer st = new StringTokenizer(text, delimiters);
        String[] result = new String[st.countTokens()];
        int i = 0;
        while(st.hasMoreTokens()) {
            result[i++] = st.nextToken();
        }
        return result;
    }
    
    public static String toHexString(long number) {
        long v = number;
        char[] buf = new char[64];
        int count = buf.length;
        // The do-while emits at least one digit, so 0 gives "0"; the unsigned shift makes a
        // negative number stop after 16 digits, so -1 gives sixteen "f" characters. Digits are
        // lowercase, so 255 gives "ff".
        do {
          int digit = (int) (v & 0xF);
          buf[--count] = base36Digits[digit];
          v >>>= 4;
        } while (v != 0);
        return new String(buf, count, buf.length - count);
    }
    
    public static String bytesToHex(byte[] bytes) {
        if(bytes == null){
            return null;
        }
        
        char[] result = new char[2 * bytes.length];
        for(int i=0; i < bytes.length; i++) {
            // Masking with 0xFF turns the signed byte into 0 to 255; each byte gives two uppercase
            // digits, so {0x0A, (byte) 0xFF} gives "0AFF".
            int v = bytes[i] & 0xFF;
            result[2*i] = hexDigits[v >>> 4];
            result[2*i + 1] = hexDigits[v & 0xF];
        }
        return new String(result);
    }
    
    public static String replace(final String source, final String what, final String replacement) {
        StringBuilder sb = new StringBuilder();
        String currSource = source;
        int pos = currSource.indexOf(what);
        // Returns source itself when what does not occur; otherwise each occurrence, left to right
        // and not overlapping, is replaced, so replace("aXbX", "X", "-") gives "a-b-".
        if (pos == -1) {
            return source;
        }
        while (pos != -1) {
            sb.append(currSource.substring(0, pos));
            sb.append(replacement);
            currSource = currSource.substring(pos + what.length());
            pos = currSource.indexOf(what);
        }
        sb.append(currSource);
        return sb.toString();
    }

    public static String replaceOf(final String source, final String startMarker, final String endMarker, final String replacement) {
        StringBuilder sb = new StringBuilder();
        String currSource = source;
        // Keeps both markers and swaps only the text between the first startMarker and the first
        // endMarker after it, so replaceOf("<a>old</a>", "<a>", "</a>", "new") gives "<a>new</a>".
        int posStart = currSource.indexOf(startMarker);
        if (posStart == -1) {
            return source;
        }
        sb.append(currSource.substring(0, posStart));
        sb.append(startMarker);
        sb.append(replacement);
        currSource = currSource.substring(posStart + startMarker.length());
        int posEnd = currSource.indexOf(endMarker);
        // When either marker is missing the unchanged source is returned, not the partly built
        // result.
        if (posEnd == -1) {
            return source;
        }
        sb.append(endMarker);
        sb.append(currSource.substring(posEnd + endMarker.length()));
        return sb.toString();
    }

    public static String parseServerAddress(String source) {
        if (source == null) {
            return null;
        }
        String withoutProtocolHeaders = StringUtils.replace(source, "https://", "");
        withoutProtocolHeaders = StringUtils.replace(withoutProtocolHeaders, "http://", "");
        String[] afterSplit = StringUtils.split(withoutProtocolHeaders, "/");
        if (afterSplit.length > 0) {
            return afterSplit[0];
        } else {
            return withoutProtocolHeaders;
        }
    }
}
