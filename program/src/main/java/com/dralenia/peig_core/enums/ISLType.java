/*
 * Pairs each link or key-material type with a string and a legacy int code, found through
 * create(String) or create(int). Null text, unmatched text and unmatched codes all return
 * ISL_UNKNOWN.
 */
package com.dralenia.peig_core.enums;

public enum ISLType {
    ISL_UNKNOWN(null, -1),
    
    //DRALENIA Internal Secure Link
    ISL_LAC("LAC", 2),
    
    //DRALENIA Temporary Key Material
    AKTM_UKP("UCP", 3);
    
    private String value;
    private int oldValue;
    
    ISLType(String value, int oldValue)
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
    
    /**
     * Matching uses the stored strings, so AKTM_UKP is found by "UCP" and not by its constant
     * name.
     */
    public static ISLType create(String text) {
        if (text != null) {
          for (ISLType x : ISLType.values()) {
              if (text.equalsIgnoreCase(x.getValue())) {
                  return x;
              }
          }
        }
        return ISL_UNKNOWN;
    } 

    /**
     * Only codes 2 and 3 are defined. create(2) gives ISL_LAC, while create(0) or create(1) gives
     * ISL_UNKNOWN.
     */
    public static ISLType create(int value) {
        for (ISLType x : ISLType.values()) {
            if (value == x.getOldValue()) {
                return x;
            }
        }
        return ISL_UNKNOWN;
    } 
    
    /**
     * These lengths are static fields of the enum type, shared by all constants; the enum's own
     * methods do not read them.
     */
    public static int REPLICA_KEY_LENGTH_DEPRECATED = 24;
    public static int OLD_PEIG_REPLICA_KEY_LENGTH_DEPRECATED = 5;
    
}
