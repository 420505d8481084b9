/*
 * Builds a form URL-encoded body from a map of keys to value lists, writing one key=value pair per
 * value in the map's iteration order and joining the pairs with '&'.
 */
package com.teamdev.jxbrowser.chromium.internal;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class URLEncodedBuilder implements UploadDataBuilder {

    public URLEncodedBuilder() {
    }

    @Override
    public String buildKeyValues(Map<String, List<String>> keyValuePairs) {
        StringBuilder result = new StringBuilder();
        Character andChar = '&';
        Character equalsChar = '=';

        // URLEncoder encodes keys and values as UTF-8, so spaces become '+'. Example: {a=[1 2, 3]}
        // gives "a=1+2&a=3". A key with an empty list adds nothing.
        for (Map.Entry<String, List<String>> entry : keyValuePairs.entrySet()) {
            try {
                String key = URLEncoder.encode(entry.getKey(), "UTF-8");
                List<String> values = entry.getValue();
                for (String value : values) {
                    String encodedValue = URLEncoder.encode(value, "UTF-8");
                    result.append(key).append(equalsChar).append(encodedValue).append(andChar);
                }
            } catch (UnsupportedEncodingException e) {
                // Nothing to do here
            }
        }

        String data = result.toString();
        // Every pair ends with '&', so the last '&' is always that trailing separator; an empty
        // map leaves the string empty.
        if (!data.isEmpty()) {
            // Remove the last '&' symbol
            data = data.substring(0, data.lastIndexOf(andChar));
        }

        return data;
    }

    @Override
    public String buildKeyValues(Map<String, List<String>> keyValuePairs,
            Map<String, List<String>> fileList) {
        // Not implemented
        return null;
    }

    @Override
    public String buildFileList(Map<String, List<String>> fileList) {
        // Not implemented
        return null;
    }
}
