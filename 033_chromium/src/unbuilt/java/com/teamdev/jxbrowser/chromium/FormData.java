/*
 * Holds form fields as keys mapped to lists of values, for upload as URL-encoded form data. A
 * LinkedHashMap keeps the keys in insertion order, and the methods that read or change pairs are
 * synchronized on the instance.
 */
package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.chromium.internal.UploadDataUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FormData
  implements UploadData
{
  private final Map<String, List<String>> pairs = new LinkedHashMap();

  public FormData() {
  }

  public FormData(Map<String, List<String>> keyValuePairs) {
    // Each value list is copied into a new ArrayList, so later changes to the caller's lists don't
    // reach this form. A null map or a null value list throws NullPointerException.
    for (Map.Entry entry : keyValuePairs.entrySet())
      this.pairs.put((String)entry.getKey(), new ArrayList((Collection)entry.getValue()));
  }

  public synchronized Set<String> getPairKeys()
  {
    // Returns a HashSet copy, so the insertion order of the keys is lost.
    return new HashSet(this.pairs.keySet());
  }

  public synchronized List<String> getPairValues(String key) {
    if (key == null) {
      throw new IllegalArgumentException("The key parameter cannot be null.");
    }
    // Returns the stored list itself, or null when the key is absent.
    return this.pairs.get(key);
  }

  public synchronized List<String> setPair(String key, String... values) {
    if (key == null) {
      throw new IllegalArgumentException("The key parameter cannot be null.");
    }
    // Arrays.asList gives a fixed-size list backed by the varargs array. The previous list for the
    // key is returned, or null if there was none.
    return this.pairs.put(key, Arrays.asList(values));
  }

  public synchronized List<String> removePair(String key) {
    if (key == null) {
      throw new IllegalArgumentException("The key parameter cannot be null.");
    }
    return this.pairs.remove(key);
  }

  public synchronized void removeAllPairs() {
    this.pairs.clear();
  }

  public int hashCode()
  {
    return this.pairs.hashCode();
  }

  public boolean equals(Object obj)
  {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof FormData)) {
      return false;
    }
    FormData other = (FormData)obj;
    return UploadDataUtils.isKeyValuePairsEquals(this.pairs, other.pairs);
  }

  public UploadDataType getType() {
    return UploadDataType.FORM_URL_ENCODED;
  }
}
