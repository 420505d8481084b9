/*
 * Mutable holder for one label string and one value string, both null until set.
 */
package com.dralenia.protocol;

/**
 * Pair of label and value.
 */
public final class LabelPair {
  private String label;
  private String value;

  public String getLabel() {
    return label;
  }

  public void setLabel(final String label) {
    this.label = label;
  }

  public String getValue() {
    return value;
  }

  public void setValue(final String value) {
    this.value = value;
  }
}
