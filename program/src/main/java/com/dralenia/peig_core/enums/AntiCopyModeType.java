package com.dralenia.peig_core.enums;

/**
 * Enum that collects the standard identifiers for the AntiCopy modes.
 */
public enum AntiCopyModeType {

    /**
     * The names AIM_FAILURE, PEIG_FAILURE and COMMUNICATION_FAILURE also occur in
     * AntiCopyResultType, but with other codes. Here AIM_FAILURE is 1, PEIG_FAILURE 2 and
     * COMMUNICATION_FAILURE 3; there they are 2, 1 and 5. An int code read for one type does not
     * mean the same in the other, but the strings do.
     */
    ANTI_COPY_MODE_UNKNOWN (null, -1),

    /** anti-copy mode used for standard AiAuthentication */
    ANTI_COPY_MODE_STANDARD ("STANDARD", 0),

    /** anti-copy mode used for AIM sending AIM_AIM_SYNCHRONIZATION_EXCEPTION in the last item of CoreVector 
     * via the failure of H/W check, CyberId active check or missing PuIN in the first mode.  */
    ANTI_COPY_MODE_AIM_FAILURE ("AIM_FAILURE", 1),

    /** anti-copy mode used for Peig sending AIM_AIM_SYNCHRONIZATION_EXCEPTION in the last item of CoreVector 
     * via the failure of H/W check and comparison against DCPBK item also in the first mode. */
    ANTI_COPY_MODE_PEIG_FAILURE ("PEIG_FAILURE", 2),

    /** anti-copy mode used for Peig sending of the failure of commmunication 
     * (error during checking of AIM HPBBK via DevicePublic / HwPublicKey)
     * within the Partial Authentication Repetition Request R3 processed via the 2nd AIM Synchronization. */
    ANTI_COPY_MODE_COMMUNICATION_FAILURE ("COMMUNICATION_FAILURE", 3);

    private String value;
    private int oldValue;

    /**
     * Constructor
     * @param value - official AntiCopyModeType identifier
     * @param oldValue - internal DB identifier
     */
    AntiCopyModeType(String value, int oldValue) {
        this.value = value;
        this.oldValue = oldValue;
    }

    /**
     * Getter of official AntiCopyModeType value
     * @return - returns official AntiCopyModeType identifier
     */
    public String getValue() {
        return value;
    }

    /**
     * Getter of internal DB value
     * @return - returns internal DB identifier of AntiCopyModeType
     */
    public int getOldValue() {
        return oldValue;
    }    

    /**
     * Method that converts official AntiCopyModeType identifier into the enum value
     * @param text - string containing AntiCopyModeType string (its official identifier)
     * @return - Enum value of matching AntiCopyModeType identifier
     */
    public static AntiCopyModeType create(String text) {
        // Case-insensitive name match. Null or unknown text returns ANTI_COPY_MODE_UNKNOWN.
        if (text != null) {
            for (AntiCopyModeType x : AntiCopyModeType.values()) {
                if (text.equalsIgnoreCase(x.getValue())) {
                    return x;
                }
            }
        }
        return ANTI_COPY_MODE_UNKNOWN;
    }

    /**
     * Method that converts the internal DB identifier of AntiCopyModeType into the enum value
     * @param oldValue - int containing AntiCopyModeType internal DB identifier
     * @return - Enum value of matching AntiCopyModeType identifier
     */
    public static AntiCopyModeType create(int oldValue) {
        // Codes 0..3 are unique. -1 and any other number return ANTI_COPY_MODE_UNKNOWN.
        for (AntiCopyModeType x : AntiCopyModeType.values()) {
            if (oldValue == x.getOldValue()) {
                return x;
            }
        }
        return ANTI_COPY_MODE_UNKNOWN;
    }

}
