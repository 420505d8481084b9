package com.dralenia.operation;

/**
 * Marks auxiliary status of each identity represented as <i>IdRecord</i>. 
 */
public enum IdRecordStatus {
/**
 * undefined status
 */    
    ID_RECORD_STATUS_UNKNOWN            (null),
/**
 * Identity is not identifiable anymore.
 * */
    ID_RECORD_STATUS_OFF                  ("OFF"),
 
/**
 * Identity is identifiable, operates as expected 
 */
    ID_RECORD_STATUS_ON                   ("ON"),
/**
 * Identity copy detected
 */
    ID_RECORD_STATUS_COPY_DETECTED          ("COPY_DETECTED"),
/**
 * Local factor attacker detected
 */
    ID_RECORD_STATUS_LF_ATTACKER_DETECTED  ("LF_ATTACKER_DETECTED"),
/**
 * Identity was set for removal
 */
    ID_RECORD_STATUS_REMOVED            ("REMOVED"),
/**
 * Identity was revoked
 * */
    ID_RECORD_STATUS_REVOKED              ("REVOKED"),
/**
 * Identity refresh enabled
 * */
    ID_RECORD_STATUS_REFRESH_ENABLED    ("REFRESH_ENABLED"),
/**
 * Identity record to be removed
 */
    ID_RECORD_STATUS_TOBE_REMOVED         ("TOBE_REMOVED"),
/**
 * Identity with empty socket
 */
    ID_RECORD_STATUS_EMPTY_SOCKET    ("EMPTY_SOCKET"),
/**
 * Identity with empty CYID
 */
    ID_RECORD_STATUS_EMPTY_CYID    ("EMPTY_CID"),
 /**
  * Identity temporarily removed
  */
     ID_RECORD_STATUS_TMP_REMOVED  ("TMP_REMOVED"),
/**
 * HCD recovery enabled
 * */
    ID_RECORD_STATUS_HCD_RECOVERY_ENABLED    ("HCD_RECOVERY_ENABLED"),
/**
 * Identity initialization error
 */
    ID_RECORD_STATUS_INIT_ERROR   ("INIT_ERROR");

    /**
     * 
     * @return status label
     */
    public final String getLabel()
            { return label; }

    /**
     * 
     * @param label status label
     * @return matching status, ID_RECORD_STATUS_UNKNOWN if none matches
     */
public static IdRecordStatus fromLabel(String label) {
        // Case-insensitive match on the label, not the constant name. ID_RECORD_STATUS_EMPTY_CYID
        // has label "EMPTY_CID", so fromLabel("EMPTY_CYID") gives ID_RECORD_STATUS_UNKNOWN. Null
        // or unmatched labels give the same fallback.
        if (label != null)
            for (IdRecordStatus item : IdRecordStatus.values().clone()) {
                if (label.equalsIgnoreCase(item.label)) return item;
            }
        return ID_RECORD_STATUS_UNKNOWN;
    }
//==============================================================================================
    private String label;

    /**
     * Labels are unique and are null only for ID_RECORD_STATUS_UNKNOWN. As a result, fromLabel
     * never has to choose between two matches, and that null label never matches.
     */
    IdRecordStatus(String label) {
        this.label = label;
    }
}
