/*
 * Reference status values, each with a string form and a legacy int code. create(String) and
 * create(int) scan all constants and return LF_REFERENCE_STATUS_UNKNOWN when none matches.
 */
package com.dralenia.peig_core.enums;

public enum LfReferenceStatusType {
    LF_REFERENCE_STATUS_UNKNOWN(null, -1),
    
    /**
     * Codes are 0, 4, 5 and 6. Values 1 to 3 are not assigned, so create(2) returns
     * LF_REFERENCE_STATUS_UNKNOWN.
     */
    LF_REFERENCE_STATUS_ACTIVE("ACTIVE", 0),
    LF_REFERENCE_STATUS_ROLL_BACK("ROLL_BACK", 4),
    LF_REFERENCE_STATUS_REFRESH("REFRESH", 5),
    LF_REFERENCE_STATUS_TO_BE_INITED("TO_BE_INITED", 6);
    
    private String value;
    private int oldValue;
    
    LfReferenceStatusType(String value, int oldValue)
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
     * Text must include the underscores; for example, "to_be_inited" returns
     * LF_REFERENCE_STATUS_TO_BE_INITED. Null text skips the scan and goes straight to the
     * fallback.
     */
    public static LfReferenceStatusType create(String text) {
        if (text != null) {
          for (LfReferenceStatusType x : LfReferenceStatusType.values()) {
              if (text.equalsIgnoreCase(x.getValue())) {
                  return x;
              }
          }
        }
        return LF_REFERENCE_STATUS_UNKNOWN;
    } 

    public static LfReferenceStatusType create(int value) {
        for (LfReferenceStatusType x : LfReferenceStatusType.values()) {
            if (value == x.getOldValue()) {
                return x;
            }
        }
        return LF_REFERENCE_STATUS_UNKNOWN;
    } 
    
}
