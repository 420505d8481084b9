/*
 * Local factor statuses keyed by a string only, with no int code. create(String) matches ignoring
 * case and returns LOCAL_FACTOR_STATUS_UNKNOWN for null or unmatched text.
 */
package com.dralenia.peig_core.enums;

public enum LocalFactorStatus {
    /**
     * The null value keeps this sentinel from being matched by text. LOCAL_FACTOR_STATUS_NONE, by
     * contrast, is selected by "none".
     */
    LOCAL_FACTOR_STATUS_UNKNOWN(null),
    LOCAL_FACTOR_STATUS_NONE("NONE"),
    LOCAL_FACTOR_STATUS_ON_THE_AIM("ON_THE_AIM"),
    LOCAL_FACTOR_STATUS_ON_OTHER_AIM("ON_OTHER_AIM");
    
    private String value;

    LocalFactorStatus(String value)
    {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
    
    public static LocalFactorStatus create(String text) {
        if (text != null) {
          for (LocalFactorStatus x : LocalFactorStatus.values()) {
              if (text.equalsIgnoreCase(x.getValue())) {
                  return x;
              }
          }
        }
        return LOCAL_FACTOR_STATUS_UNKNOWN;
    } 
}
