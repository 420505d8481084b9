/*
 * Local factor strengths, each with a string and a legacy int code. create(String) and create(int)
 * resolve them and return LOCAL_FACTOR_TYPE_UNKNOWN for null text or any miss.
 */
package com.dralenia.peig_core.enums;

public enum LocalFactorType {
    LOCAL_FACTOR_TYPE_UNKNOWN(null, -1),
    /**
     * Code 0 belongs to LOCAL_FACTOR_TYPE_NONE, not to the sentinel at -1. So create(0) yields a
     * real "NONE" type rather than the fallback.
     */
    LOCAL_FACTOR_TYPE_NONE("NONE", 0),
    LOCAL_FACTOR_TYPE_STANDARD("STANDARD", 1),
    LOCAL_FACTOR_TYPE_STRONG("STRONG", 2);
    
    private String value;
    private int oldValue;
    
    LocalFactorType(String value, int oldValue)
    {
        this.value = value;
        this.oldValue = oldValue;
    }

    public String getValue() {
        return value;
    }

    public int getOldValue() {
        return oldValue;
    }
    
    public static LocalFactorType create(String text) {
        if (text != null) {
          for (LocalFactorType x : LocalFactorType.values()) {
              if (text.equalsIgnoreCase(x.getValue())) {
                  return x;
              }
          }
        }
        return LOCAL_FACTOR_TYPE_UNKNOWN;
    } 

    /**
     * Example: create(2) returns LOCAL_FACTOR_TYPE_STRONG, while create(3) matches nothing and
     * returns LOCAL_FACTOR_TYPE_UNKNOWN.
     */
    public static LocalFactorType create(int value) {
        for (LocalFactorType x : LocalFactorType.values()) {
            if (value == x.getOldValue()) {
                return x;
            }
        }
        return LOCAL_FACTOR_TYPE_UNKNOWN;
    } 
}
