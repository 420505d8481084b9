package com.dralenia.peig_core.enums;

/**
 * Enum that collects the standard identifiers for the AntiCopy results.
 */
public enum AntiCopyResultType {

    /**
     * Codes 0..5 are unique. The shared failure names are numbered differently in
     * AntiCopyModeType: PEIG_FAILURE is 1 here and 2 there, AIM_FAILURE 2 here and 1 there,
     * COMMUNICATION_FAILURE 5 here and 3 there. A stored int must be decoded with the type it was
     * written for.
     */
    ANTI_COPY_RESULT_UNKNOWN (null, -1),

    /** anti-copy mode returning the result that AntiCopy verification was completed successfully */
    ANTI_COPY_RESULT_OK ("OK", 0),

    /** anti-copy mode returning PEIG_FAILURE error code within AIM_AIM_SYNCHRONIZATION_EXCEPTION error 
     * during the first step of the anticopy verification realized via PuIN in Peig */
    ANTI_COPY_RESULT_PEIG_FAILURE ("PEIG_FAILURE", 1),

    /** anti-copy mode returning AIM_FAILURE error code within AIM_AIM_SYNCHRONIZATION_EXCEPTION error 
     * during the first step of the anticopy verification realized via PuIN in AIM */
    ANTI_COPY_RESULT_AIM_FAILURE ("AIM_FAILURE", 2),

    /** anti-copy mode returning IVECTOR_DIFFERENCE error code within INTERNAL_PEIG_APPLICATION_EXCEPTION error 
     * and the following of the Self-Destruction procedures */
    ANTI_COPY_RESULT_COPY_IDENTIFIED ("COPY_IDENTIFIED", 3),

    /** anti-copy mode returning MISSING_ANTICOPY_DATA error code within an error
     * or AIM_AIM_SYNCHRONIZATION_EXCEPTION (mode==MISSING_PUIN) error or ANTICOPY_INCONSISTENCY error 
     * during the first step of the anticopy verification realized via PuIN in Peig */
    ANTI_COPY_RESULT_MISSING_DATA("MISSING_DATA", 4),

    /** anti-copy mode returning the failure of commmunication (error during checking of AIM HPBBK via DevicePublic / HwPublicKey)
     * within the Partial Authentication Repetition Request R3 processed via the 2nd AIM Synchronization. */
    ANTI_COPY_RESULT_COMM_FAILURE("COMMUNICATION_FAILURE", 5);

    /**
     * The constant ANTI_COPY_RESULT_COMM_FAILURE has the value "COMMUNICATION_FAILURE".
     * create(String) matches values only, so the text "COMM_FAILURE" yields
     * ANTI_COPY_RESULT_UNKNOWN.
     */
    private String value;
    private int oldValue;

    /**
     * Constructor
     * @param value - official AIM AntiCopyResult Type identifier
     * @param oldValue - internal DB identifier
     */
    AntiCopyResultType(String value, int oldValue) {
        this.value = value;
        this.oldValue = oldValue;
    }

    /**
     * Getter of official AntiCopyResultType value
     * @return - returns official AIM AntiCopyResultType identifier
     */
    public String getValue() {
        return value;
    }

    /**
     * Getter of internal DB value
     * @return - returns internal DB identifier of AIM AntiCopyResultType
     */
    public int getOldValue() {
        return oldValue;
    }    

    /**
     * Method that converts official AntiCopyResultType identifier into the enum value
     * @param text - string containing AIM AntiCopyResultType string (its official identifier)
     * @return - Enum value of matching AIM AntiCopyResultType identifier
     */
    public static AntiCopyResultType create(String text) {
        // Case-insensitive. Null or unmatched text returns ANTI_COPY_RESULT_UNKNOWN, never null.
        if (text != null) {
            for (AntiCopyResultType x : AntiCopyResultType.values()) {
                if (text.equalsIgnoreCase(x.getValue())) {
                    return x;
                }
            }
        }
        return ANTI_COPY_RESULT_UNKNOWN;
    }

    /**
     * Method that converts the internal DB identifier of AntiCopyResultType into the enum value
     * @param oldValue - int containing AIM AntiCopyResultType internal DB identifier
     * @return - Enum value of matching AIM AntiCopyResultType identifier
     */
    public static AntiCopyResultType create(int oldValue) {
        // Each code is unique, so the first match is the only one. Unlisted numbers fall back to
        // the unknown result.
        for (AntiCopyResultType x : AntiCopyResultType.values()) {
            if (oldValue == x.getOldValue()) {
                return x;
            }
        }
        return ANTI_COPY_RESULT_UNKNOWN;
    }

}
