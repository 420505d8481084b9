package com.dralenia.peig_core.enums;

/**
 * Enum that collects the identifiers of the Authentication Profiles (AP).
 */
public enum APTypeName {

    AP_UNKNOWN(null, -1),
    /** identifier of a primary 4-UKP Authentication Profile */
    AP_4_UKP("UCP", 4),
    /** identifier of a secondary 5-UKP Authentication Profile */
    AP_5_UKP2("UCP2", 5),
    /** identifier of a tretiary 6-UKP Authentication Profile */
    AP_6_UKP3("UCP3", 6);

    private String value;
    /**
     * Numeric code equal to the UKP count in the constant name (4, 5, 6). -1 marks AP_UNKNOWN.
     */
    private int oldValue;

    APTypeName(String value, int oldValue) {
        this.value = value;
        this.oldValue = oldValue;
    }

    public String getValue() {
        return value;
    }

    public int getOldValue() {
        return oldValue;
    }

    public static APTypeName create(String text) {
        if (text != null) {
            for (APTypeName x : APTypeName.values()) {
                if (text.equalsIgnoreCase(x.getValue())) {
                    return x;
                }
            }
        }
        return AP_UNKNOWN;
    }

    /**
     * create(-1) matches AP_UNKNOWN directly, and any other unlisted number falls back to it as
     * well.
     */
    public static APTypeName create(int value) {
        for (APTypeName x : APTypeName.values()) {
            if (value == x.getOldValue()) {
                return x;
            }
        }
        return AP_UNKNOWN;
    }
}
