/*
 * Parses a form URL-encoded string into a map from each decoded key to all of its decoded values,
 * sorted by key, keeping a repeated key's values in input order. parseFiles always returns a new
 * empty map.
 */
package com.teamdev.jxbrowser.chromium.internal;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

public class URLEncodedDataParser implements PostDataParser {

    @Override
    public Map<String, List<String>> parseData(String text) {
        Map<String, List<String>> result = new TreeMap<String, List<String>>();
        // StringTokenizer skips empty tokens, so "a=1&&b=2" yields two pairs.
        StringTokenizer tokenizer = new StringTokenizer(text, "&");

        while(tokenizer.hasMoreTokens()) {
            String encodeTokenPair = tokenizer.nextToken();
            String key = decodeName(encodeTokenPair);
            String value = decodeValue(encodeTokenPair);

            // A key's first value is stored as a fixed-size Arrays.asList, so each later value is
            // added to a new ArrayList copy. Example: "a=1&b=2&a=3" gives {a=[1, 3], b=[2]}.
            List<String> values = result.get(key);
            if (values != null) {
                ArrayList<String> updatedValues = new ArrayList<String>(values);
                updatedValues.add(value);
                result.put(key, updatedValues);
            } else {
                result.put(key, Arrays.asList(value));
            }
        }

        return result;
    }

    private static String decodeName(String pair) {
        String name = "";
        // Splits at the first '='. A token without '=' gets an empty name, and decodeValue gives
        // it an empty value, so "x" maps "" to [""].
        int idx = pair.indexOf('=');
        if (idx != -1) {
            String encodedName = pair.substring(0, idx);
            try {
                name = URLDecoder.decode(encodedName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Nothing to do here
            }
        }
        return name;
    }

    private static String decodeValue(String pair) {
        String value = "";
        int idx = pair.indexOf('=');
        if (idx != -1) {
            // The value is everything after the first '=', including any further '=': "k=a=b"
            // gives "a=b". URLDecoder turns '+' into a space.
            String encodeValue = pair.substring(idx + 1);
            try {
                value = URLDecoder.decode(encodeValue, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Nothing to do here
            }
        }
        return value;
    }

    @Override
    public Map<String, List<String>> parseFiles(String data, String files) {
        return new HashMap<String, List<String>>();
    }
}
