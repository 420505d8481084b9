package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.chromium.internal.UploadDataUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Represents the data that is posted to a form that is marked with 'enctype' attribute
 * with value 'multipart/form-data'.
 */
public final class MultipartFormData extends FormData {

    /**
     * LinkedHashMap keeps file keys in insertion order. Each key maps to a list of file paths.
     */
    private final Map<String, List<String>> filePairs = new LinkedHashMap<>();

    /**
     * Creates an empty form data.
     */
    public MultipartFormData() {

    }

    public MultipartFormData(Map<String, List<String>> keyValuePairs,
                      Map<String, List<String>> filePairs) {
        // The constructor has no null checks. A null filePairs map fails with NullPointerException
        // in the loop below.
        super(keyValuePairs);
        for (Map.Entry<String, List<String>> entry : filePairs.entrySet()) {
            // Each list is copied, so later changes to the caller's lists do not reach this form
            // data. A null list value fails here.
            this.filePairs.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
    }

    /**
     * Returns a copy of an set of file keys.
     */
    public final synchronized Set<String> getFileKeys() {
        //Returns copy of keys set.
        return new HashSet<>(filePairs.keySet());
    }

    /**
     * Returns the list of file paths associated with the specified key.
     * <p/>
     * Returns {@code null} if there is no pairs with specified key.
     *
     * @throws IllegalArgumentException if key is {@code null} or empty.
     */
    public final synchronized List<String> getFiles(String key) {
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("The key parameter cannot be null or empty.");
        }
        // Returns the stored list itself, not a copy. Changes made through it change this form
        // data.
        return filePairs.get(key);
    }

    /**
     * Adds the specified pair of keys and file path.
     * <p/>
     * Returns a list of files that was associated with the specified key
     * or {@code null} if the key has not been previously
     * associated with any value.
     *
     * @throws IllegalArgumentException if key is {@code null} or empty, or
     *                                  if value is {@code null}.
     */
    public final synchronized List<String> setFilePair(String key, String... files) {
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("The key parameter cannot be null or empty.");
        }
        if (files == null) {
            throw new IllegalArgumentException("The files parameter cannot be null.");
        }
        // Arrays.asList wraps the varargs array, so the stored list is fixed-size: add or remove
        // on it throws UnsupportedOperationException. If the caller passes an explicit array,
        // later writes to that array show through. A call with no files stores an empty list, not
        // null.
        return filePairs.put(key, Arrays.asList(files));
    }

    /**
     * Removes the mapping for the specified key from this form data if present.
     * <p/>
     * Returns the previous value associated with key, or
     * {@code null} if there was no mapping for key.
     * <p/>
     * Note: the same result will be if the key value is stored in this data
     * with {@code null} value.
     *
     * @throws IllegalArgumentException if key is {@code null} or empty.
     */
    public final synchronized List<String> removeFilePair(String key) {
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("The key parameter cannot be null or empty.");
        }
        return filePairs.remove(key);
    }

    /**
     * Removes the all value mappings from this form data.
     */
    public final synchronized void removeAllFilePairs() {
        // Clears only the file pairs. The key-value pairs held by the superclass stay.
        filePairs.clear();
    }

    @Override
    public final int hashCode() {
        // The hash uses only the file pairs. Two instances that differ only in key-value pairs get
        // the same hash but are still unequal.
        return filePairs.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MultipartFormData)) {
            return false;
        }
        MultipartFormData data = (MultipartFormData) obj;
        // Both the inherited comparison and the file-pair comparison must succeed.
        boolean equals = super.equals(obj);
        boolean fileKeyListsEquals = UploadDataUtils.isKeyValuePairsEquals(filePairs,
                data.filePairs);
        if (equals && fileKeyListsEquals) {
            return true;
        }
        return false;
    }

    @Override
    public final UploadDataType getType() {
        return UploadDataType.MULTIPART_FORM_DATA;
    }
}
