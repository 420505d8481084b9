package com.teamdev.jxbrowser.chromium;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the vendor's licence manifest as the later generation names it (the vendor
 * library's own class cannot be had). It reads the fields of one manifest block but holds no
 * signature key. decode does not decode: it hands its token back unchanged, so the hidden strings
 * stay hidden and no manifest resource is ever found, which leaves the licence check refusing.
 */
public final class ProductManifest {
    private final Properties fields = new Properties();

    public ProductManifest(InputStream stream) throws IOException {
        fields.load(stream);
    }

    public static String decode(String token) {
        return token;
    }

    public String getValue(String name) {
        return fields.getProperty(name);
    }
}
