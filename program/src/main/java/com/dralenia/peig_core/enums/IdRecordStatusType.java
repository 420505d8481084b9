/*
 * Record status values, each with a string form and a legacy int code. Both create lookups return
 * ID_RECORD_STATUS_UNKNOWN when nothing matches, and the string lookup does the same for null
 * text.
 */
package com.dralenia.peig_core.enums;

public enum IdRecordStatusType {
    ID_RECORD_STATUS_UNKNOWN(null, -1),
    
    /**
     * Codes run 0, 1, 2, then 4 through 13. Code 3 is not assigned, so create(3) returns
     * ID_RECORD_STATUS_UNKNOWN, and create(-1) matches that sentinel directly.
     */
    ID_RECORD_STATUS_OFF("OFF", 0),
    ID_RECORD_STATUS_ON("ON", 1),
    ID_RECORD_STATUS_COPY_DETECTED("COPY_DETECTED", 2),
    ID_RECORD_STATUS_LF_ATTACKER_DETECTED("LF_ATTACKER_DETECTED", 4),
    
    ID_RECORD_STATUS_REMOVED("REMOVED", 5),
    ID_RECORD_STATUS_REVOKED("REVOKED", 6),
    ID_RECORD_STATUS_REFRESH_ENABLED("REFRESH_ENABLED", 7),
    ID_RECORD_STATUS_TOBE_REMOVED("TOBE_REMOVED", 8),
    ID_RECORD_STATUS_EMPTY_SOCKET("EMPTY_SOCKET", 9),
    /**
     * The string form is "EMPTY_CID", so create("EMPTY_CYID") does not match this constant and
     * returns the unknown status.
     */
    ID_RECORD_STATUS_EMPTY_CYID("EMPTY_CID", 10),
    ID_RECORD_STATUS_TMP_REMOVED("TMP_REMOVED", 11),
    ID_RECORD_STATUS_HCD_RECOVERY_ENABLED("HCD_RECOVERY_ENABLED", 12),
    ID_RECORD_STATUS_INIT_ERROR("INIT_ERROR", 13);
    
    
    private String value;
    private int oldValue;
    
    IdRecordStatusType(String value, int oldValue)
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
    
    public static IdRecordStatusType create(String text) {
        if (text != null) {
          for (IdRecordStatusType x : IdRecordStatusType.values()) {
              if (text.equalsIgnoreCase(x.getValue())) {
                  return x;
              }
          }
        }
        return ID_RECORD_STATUS_UNKNOWN;
    } 

    /**
     * Compares codes with == in declaration order. Each code is distinct, so every defined code
     * maps to exactly one constant.
     */
    public static IdRecordStatusType create(int value) {
        for (IdRecordStatusType x : IdRecordStatusType.values()) {
            if (value == x.getOldValue()) {
                return x;
            }
        }
        return ID_RECORD_STATUS_UNKNOWN;
    } 
    
}
