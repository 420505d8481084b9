package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.chromium.internal.PostDataUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Represents FormData as a set of key/value pairs.
 */
public class FormData implements PostData {

    /**
     * LinkedHashMap keeps keys in first-insert order. Setting an existing key again keeps its
     * position.
     */
    private final Map<String, List<String>> pairs = new LinkedHashMap<String, List<String>>();

    /**
     * Creates empty FormData object.
     */
    public FormData() {
    }

    /**
     * Each value list is copied, so later changes to the caller's lists do not show here. A null
     * map or a null value list throws NullPointerException.
     */
    public FormData(Map<String, List<String>> pairs) {
        for (Map.Entry<String, List<String>> e : pairs.entrySet()) {
            this.pairs.put(e.getKey(), new ArrayList<String>((Collection<String>) e.getValue()));
        }
    }

    /**
     * Returns a set of the keys contained in this FormData object.
     *
     * @return the set of the keys contained in this FormData object
     */
    public Set<String> getPairKeys() {
        // This returns a HashSet copy, so the insertion order of keys is not kept.
        return new HashSet<String>(pairs.keySet());
    }

    /**
     * Gets values mapped to the specified key.
     *
     * @param key the key whose associated values for is to be returned
     * @return the values associated with the specified key, or null if the key is not found in the
     *         FormData
     */
    public List<String> getPairValues(String key) {
        if (key == null) {
            throw new IllegalArgumentException("The key parameter cannot be null.");
        }
        // The stored list itself is returned, and null means the key is absent.
        return pairs.get(key);
    }

    /**
     * Creates and sets pair for the specified key with the given values.<br>
     * <p/>
     * <p><strong>Note:</strong> If the given values count is 0, then the pair with the specified
     * key and no values is created.
     *
     * @param key    the key of the pair
     * @param values the values for the specified key
     * @return the old values associated with the key, or null if there was no pair for key. (A null
     *         return can also indicate that the pair previously associated null with the key,
     *         there may be no mapping for the key, or the was a pair with no values.)
     */
    public List<String> setPair(String key, String... values) {
        if (key == null) {
            throw new IllegalArgumentException("The key parameter cannot be null.");
        }
        // Arrays.asList gives a fixed-size list backed by the varargs array. Adding to or removing
        // from it throws, and with no values it is empty.
        return pairs.put(key, Arrays.asList(values));
    }

    /**
     * Removes the pair for a key from this FormData object if present.
     *
     * @param key key whose pair is to be removed from the FormData
     * @return the previous values associated with key, or null if there was no pair for key.
     */
    public List<String> removePair(String key) {
        if (key == null) {
            throw new IllegalArgumentException("The key parameter cannot be null.");
        }
        return pairs.remove(key);
    }

    /**
     * Removes all of the pairs from this FormData and leaves it empty.
     */
    public void removeAllPairs() {
        pairs.clear();
    }

    @Override
    public int hashCode() {
        // Map.hashCode sums the entry hashes, so key order does not matter, but the order of
        // values within a list does.
        return pairs.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FormData)) {
            return false;
        }

        FormData another = (FormData) obj;

        // Equality is decided by PostDataUtils, while the hash comes from the map. Both must agree
        // for use in hash collections.
        return PostDataUtils.isKeyValuePairsEquals(pairs, another.pairs);
    }

    @Override
    public PostDataContentType getContentType() {
        // This is always form-url-encoded, whatever the pairs hold.
        return PostDataContentType.FORM_URL_ENCODED;
    }
}
