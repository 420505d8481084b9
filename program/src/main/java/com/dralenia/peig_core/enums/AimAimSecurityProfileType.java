/*
 * Converts the text identifiers DO_SIGNATURE and VERIFY_SIGNATURE to enum constants and back,
 * falling back to AASP_UNKNOWN.
 */
package com.dralenia.peig_core.enums;

public enum AimAimSecurityProfileType {
    AASP_UNKNOWN (null),
    AASP_DO_SIGNATURE ("DO_SIGNATURE"),
    AASP_VERIFY_SIGNATURE ("VERIFY_SIGNATURE");

    private String value;

    AimAimSecurityProfileType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static AimAimSecurityProfileType create(String text) {
        if (text != null) {
            for (AimAimSecurityProfileType x : AimAimSecurityProfileType.values()) {
                if (text.equalsIgnoreCase(x.getValue())) {
                    return x;
                }
            }
        }
        // Reached for null or unmatched text; AASP_UNKNOWN's own null value can never match,
        // because equalsIgnoreCase(null) returns false.
        return AASP_UNKNOWN;
    }
}
