/*
 * Percent-encodes a string as UTF-8, keeping only ASCII letters, digits and - . _ ~ unchanged, and
 * also wraps a string in a SOAPElement.
 */
package com.dralenia.util.encoding;

import com.dralenia.net.soap.SOAPElement;

import java.io.UnsupportedEncodingException;

/**
 * Percent-encodes strings for use as query string parameters.
 */
public final class URLEncoder {
    public static String encode(String input) {
        if(input == null){
            // A null input gives the same result as an empty one.
            return "";
        }
        StringBuilder builder = new StringBuilder();
        try {
            for(int i=0; i < input.length(); i++) {
                char ch = input.charAt(i);
                if(ch >= 'A' && ch <= 'Z' || ch >= 'a' && ch <= 'z' || ch >= '0' && ch <= '9' || ch == '-' || ch == '.' || ch == '_' || ch == '~') {
                    builder.append(ch);
                } else {
                    int end = i + 1;
                    // A high surrogate followed by a low one is encoded together, because the pair
                    // is one code point whose UTF-8 form is four bytes; encoding the halves
                    // separately would not give that sequence.
                    if(ch >= '\uD800' && ch <= '\uDBFF' && end < input.length() && input.charAt(end) >= '\uDC00' && input.charAt(end) <= '\uDFFF') {
                        end++;
                    }
                    byte bytes[] = input.substring(i, end).getBytes("UTF-8");
                    // Setting i to end - 1 makes the loop's i++ land just after the last character
                    // consumed.
                    i = end - 1;
                    for(int j=0, length=bytes.length; j < length;j++) {
                        byte b = bytes[j];
                        builder.append('%');
                        // Each byte, sign included, becomes two uppercase hex digits, and the &
                        // 0xf masks drop sign bits: é is C3 A9, giving %C3%A9, and a space gives
                        // %20.
                        builder.append(Integer.toHexString((b >> 4) & 0xf).toUpperCase());
                        builder.append(Integer.toHexString(b & 0xf).toUpperCase());
                    }
                }
            }
        }catch(UnsupportedEncodingException x) {
            // UTF-8 must be supported on every Java platform, so this branch is not expected to
            // run.
            throw new RuntimeException("UTF-8 unsupported!?");
        }
        return builder.toString();
    }
    public static SOAPElement wrapJson(String json){
        // Passes the string unchanged to the SOAPElement constructor, with no encoding applied.
        return new SOAPElement(json);
    }
}
