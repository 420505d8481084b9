package com.teamdev.jxbrowser.chromium;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the vendor's licence record (the vendor library's own class cannot be had). It reads
 * the fields of one licence block, but it holds no signature key, so isValid always refuses and
 * the licence check stays in force. decode does not decode: it hands its token back unchanged, so
 * the hidden strings stay hidden (a licence manifest is then never found, which refuses too).
 */
public final class License {
    private final Properties fields = new Properties();

    public License(InputStream stream) throws IOException {
        fields.load(stream);
    }

    public static String decode(String token) {
        return token;
    }

    public boolean isValid() {
        return false;
    }

    public String getProperty(String name) {
        return fields.getProperty(name);
    }

    public String getField(String name) {
        return fields.getProperty(name);
    }

    public String getAlternateField(String name) {
        return fields.getProperty(name);
    }
}
