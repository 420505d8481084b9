/*
 * Static helpers that run one shared Base64Coder over in-memory byte arrays and strings.
 */
package com.dralenia.util.encoding;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class Base64 {
    private static final Base64Coder coder = new Base64Coder();
    public static String encode(byte[] data) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            // A null data array throws NullPointerException here; encode wraps an IOException in
            // an unchecked exception, while decode passes it on.
            coder.encode(data, data.length, os);
        } catch(IOException e) {
            throw new RuntimeException("exception encoding base64 string: " + e);
        }
        // Uses the platform default charset, but the coder writes only alphabet and padding bytes,
        // all ASCII, so any ASCII-compatible charset gives the same text.
        String s = os.toString();
        return s;
    }
    public static byte[] decode(String s) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        coder.decode(s,os);
        return os.toByteArray();
    }
}
