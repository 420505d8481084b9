package com.dralenia.peig_core.enums;

/** AIM Personal Object Attribute Pseudo Attribute Value */
public enum POAVType {
    UNKNOWN(null, -1),                   // value for undefined pseudoValue

    // AIM-POA Pseudo-attribute values

    AIM_POAV_STATUS_UNKNOWN("SU", 0),      // "SU" - status unknown
    AIM_POAV_KEY_EXISTS("KE", 1),          // "KE" - key exists
    AIM_POAV_REQUEST_SIGNED("RS", 2),      // "RS" - request signed
    AIM_POAV_CERTIFICATE_EXISTS("CE", 3);  // "CE" - certificate exists

    private String value;

    private int oldValue;

    private POAVType(String value, int oldValue) {
        this.value = value;
        this.oldValue = oldValue;
    }

    public String getValue() {
        return this.value;
    }

    public int getOldValue() {
        return this.oldValue;
    }

    /**
     * Matches the two-letter code ignoring case. Null or an unlisted code gives UNKNOWN, and
     * UNKNOWN's own null value is never matched.
     */
    public static POAVType create(String text) {
        if (text != null) {
            for (POAVType x : POAVType.values()) {
                if (text.equalsIgnoreCase(x.getValue())) {
                    return x;
                }
            }
        }
        return UNKNOWN;
    }

    /**
     * Looks up the old numeric code, 0 to 3. -1 and any other number give UNKNOWN.
     */
    public static POAVType create(int value) {
        for (POAVType x : POAVType.values()) {
            if (value == x.getOldValue()) {
                return x;
            }
        }
        return UNKNOWN;
    }

    /**
     * Returns the code, so UNKNOWN gives null.
     */
    @Deprecated
    @Override
    public String toString() {
        return this.getValue();
    }
}
