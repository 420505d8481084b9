/*
 * Shared helpers for upload bodies: detecting the body type from a Content-Type value, reading or
 * generating multipart boundaries, comparing key/value maps, and moving data between form objects
 * and plain maps. copy feeds buildKeyValuesMap and buildFilesMap into initializeFormData to
 * produce a new object of the same kind through intermediate maps.
 */
package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.BytesData;
import com.teamdev.jxbrowser.chromium.FormData;
import com.teamdev.jxbrowser.chromium.MultipartFormData;
import com.teamdev.jxbrowser.chromium.TextData;
import com.teamdev.jxbrowser.chromium.UploadData;
import com.teamdev.jxbrowser.chromium.UploadDataType;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

public class UploadDataUtils {

    private static final String HEADER_MULTIPART_FORM_DATA = "multipart/form-data";
    private static final String HEADER_URL_ENCODED = "application/x-www-form-urlencoded";
    private static final String HEADER_TEXT_PLAIN = "text/plain";

    private static final String BOUNDARY = "boundary=";

    /**
     * Holds 64 character codes; generateUniqueBoundary picks indexes with
     * nextInt(BOUNDARY_CHARS.length).
     */
    private static final int[] BOUNDARY_CHARS = {
            0x41/*('A')*/, 0x42/*('B')*/, 0x43/*('C')*/, 0x44/*('D')*/,
            0x45/*('E')*/, 0x46/*('F')*/, 0x47/*('G')*/, 0x48/*('H')*/,
            0x49/*('I')*/, 0x4A/*('J')*/, 0x4B/*('K')*/, 0x4C/*('L')*/,
            0x4D/*('M')*/, 0x4E/*('N')*/, 0x4F/*('O')*/, 0x50/*('P')*/,
            0x51/*('Q')*/, 0x52/*('R')*/, 0x53/*('S')*/, 0x54/*('T')*/,
            0x55/*('U')*/, 0x56/*('V')*/, 0x57/*('W')*/, 0x58/*('X')*/,
            0x59/*('Y')*/, 0x5A/*('Z')*/, 0x61/*('a')*/, 0x62/*('b')*/,
            0x63/*('c')*/, 0x64/*('d')*/, 0x65/*('e')*/, 0x66/*('f')*/,
            0x67/*('g')*/, 0x68/*('h')*/, 0x69/*('i')*/, 0x6A/*('j')*/,
            0x6B/*('k')*/, 0x6C/*('l')*/, 0x6D/*('m')*/, 0x6E/*('n')*/,
            0x6F/*('o')*/, 0x70/*('p')*/, 0x71/*('q')*/, 0x72/*('r')*/,
            0x73/*('s')*/, 0x74/*('t')*/, 0x75/*('u')*/, 0x76/*('v')*/,
            0x77/*('w')*/, 0x78/*('x')*/, 0x79/*('y')*/, 0x7A/*('z')*/,
            0x30/*('0')*/, 0x31/*('1')*/, 0x32/*('2')*/, 0x33/*('3')*/,
            0x34/*('4')*/, 0x35/*('5')*/, 0x36/*('6')*/, 0x37/*('7')*/,
            0x38/*('8')*/, 0x39/*('9')*/, 0x41/*('A')*/, 0x42/*('B')*/};

    /**
     * The checks run in fixed order with case-sensitive substring matching, so the first match
     * wins. A value containing both the URL-encoded and multipart strings reads as
     * FORM_URL_ENCODED. Any non-null value that matches none of them is BYTES, and only null gives
     * null. Example: "multipart/form-data; boundary=x" gives MULTIPART_FORM_DATA.
     */
    public static UploadDataType getDataTypeFromHeader(String header) {
        UploadDataType type = null;
        if (header == null) {
            return null;
        } else if (header.contains(HEADER_URL_ENCODED)) {
            type = UploadDataType.FORM_URL_ENCODED;
        } else if (header.contains(HEADER_MULTIPART_FORM_DATA)) {
            type = UploadDataType.MULTIPART_FORM_DATA;
        } else if (header.contains(HEADER_TEXT_PLAIN)) {
            type = UploadDataType.PLAIN_TEXT;
        } else {
            type = UploadDataType.BYTES;
        }
        return type;
    }

    /**
     * Takes everything after "boundary=", including any later parameters. Example:
     * "multipart/form-data; boundary=abc" gives "abc". Non-multipart and null values give null.
     */
    public static String getBoundaryFromContentHeader(String contentTypeValue) {
        UploadDataType type = getDataTypeFromHeader(contentTypeValue);
        String result = null;
        if (type == UploadDataType.MULTIPART_FORM_DATA) {
            int boundaryIndex = contentTypeValue.indexOf(BOUNDARY);
            result = contentTypeValue.substring(boundaryIndex + BOUNDARY.length());
        }

        return result;
    }

    /**
     * Compares content of two maps and returns true if both of them have the
     * same content, otherwise returns false.
     */
    public static boolean isKeyValuePairsEquals(Map<String, List<String>> map1,
            Map<String, List<String>> map2) {
        // Equal sizes plus every map1 key found in map2 mean both maps have the same key set.
        if (map1.size() != map2.size()) {
            return false;
        }
        //Check "Key"-s equals
        for (Map.Entry<String, List<String>> entry : map1.entrySet()) {
            String key = entry.getKey();
            if (!map2.containsKey(key)) {
                return false;
            }
            //Check "Value"-s by Key equals
            List<String> valuesForKey1 = entry.getValue();
            List<String> valuesForKey2 = map2.get(key);
            // containsAll in both directions ignores order and repeat counts, so [a, a, b] matches
            // [b, a].
            if (!valuesForKey1.containsAll(valuesForKey2) ||
                    !valuesForKey2.containsAll(valuesForKey1)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Generates a unique boundary with "----WebKitFormBoundary" prefix followed
     * by 16 random English letters and digits.
     */
    public static String generateUniqueBoundary() {

        // Each call makes a new SecureRandom, and each of the 16 characters is an independent pick
        // from the table.
        Random random = new SecureRandom();
        StringBuilder builder = new StringBuilder();
        builder.append("----WebKitFormBoundary");
        for (int i = 0; i < 16; i++) {
            int index = random.nextInt(BOUNDARY_CHARS.length);
            builder.append((char) BOUNDARY_CHARS[index]);
        }

        return builder.toString();
    }

    public static void initializeFormData(FormData formData,
            Map<String, List<String>> keyValues) {

        // Existing pairs are cleared first, so the form ends with exactly the map's keys; each
        // value list is passed as an array.
        formData.removeAllPairs();
        for (Map.Entry<String, List<String>> entry : keyValues.entrySet()) {
            List<String> values = entry.getValue();
            formData.setPair(entry.getKey(), values.toArray(new String[values.size()]));
        }
    }

    public static void initializeFormData(MultipartFormData formData,
            Map<String, List<String>> keyValues, Map<String, List<String>> fileList) {

        // File pairs are cleared here. The cast selects the FormData overload, which clears and
        // refills the ordinary pairs, and files are set last.
        formData.removeAllFilePairs();
        initializeFormData((FormData) formData, keyValues);
        for (Map.Entry<String, List<String>> entry : fileList.entrySet()) {
            List<String> values = entry.getValue();
            formData.setFilePair(entry.getKey(), values.toArray(new String[values.size()]));
        }
    }

    public static Map<String, List<String>> buildKeyValuesMap(FormData formData) {
        // Keys come out sorted, and each key's values go into a new ArrayList, so editing the
        // map's lists does not change the collections taken from formData.
        Map<String, List<String>> map = new TreeMap<String, List<String>>();
        Set<String> keys = formData.getPairKeys();
        for (String key : keys) {
            map.put(key, new ArrayList<String>(formData.getPairValues(key)));
        }

        return map;
    }

    public static Map<String, List<String>> buildFilesMap(MultipartFormData formData) {
        Map<String, List<String>> map = new TreeMap<String, List<String>>();
        Set<String> keys = formData.getFileKeys();
        for (String key : keys) {
            map.put(key, new ArrayList<String>(formData.getFiles(key)));
        }

        return map;
    }

    public static UploadData copy(UploadData data) {
        UploadData newData = null;
        // MultipartFormData is tested before FormData because it is passed as a FormData above, so
        // the FormData branch would also match it and drop the file pairs. Null or any other type
        // gives null.
        if (data instanceof MultipartFormData) {
            newData = new MultipartFormData();
            initializeFormData((MultipartFormData) newData,
                    buildKeyValuesMap((MultipartFormData) data),
                    buildFilesMap((MultipartFormData) data));
        } else if (data instanceof FormData) {
            newData = new FormData();
            initializeFormData((FormData) newData, buildKeyValuesMap((FormData) data));
        } else if (data instanceof TextData) {
            newData = new TextData(((TextData) data).getText());
        } else if (data instanceof BytesData) {
            newData = new BytesData(((BytesData) data).getData());
        }
        return newData;
    }
}
