/*
 * Maps PSL attribute names to constants, and each constant also carries a legacy number.
 * create(String) matches the name while ignoring case, and create(int) matches the number. Both
 * scan values() in declaration order and return PSL_ATR_UNKNOWN when nothing matches.
 */
package com.dralenia.peig_core.enums;

public enum PSLAType {
    PSL_ATR_UNKNOWN(null, -1),                       // Unknown Attribute
    PSL_ATR_STATUS("status", 0),                         // "status"
    PSL_ATR_ERROR("error", 1),                           // "error"
    PSL_ATR_BASIC("basic", 2),                           // "basic"
    PSL_ATR_VALIDITY("validity", 3),                     // "validity"
    PSL_ATR_LINK("link", 4),                             // "link"
    PSL_ATR_ALL("all", 5),                               // "all"
    PSL_ATR_VERIFY("verify", 6),                         // "verify"
    PSL_ATR_BINDING_MODULE_LIST("BindingModuleList", 7), // "BindingModuleList"
    PSL_ATR_WAIT("wait", 8),                             // "wait"
    PSL_PEIG_RETURN_NAME("PeigReturnName", 9),
    PSL_PEIG_ENFORCED_RETURN_NAME("peigEnforcedReturnName", 10);

    private String value;

    private int oldValue;

    private PSLAType(String value, int oldValue) {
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
     * Null or unmatched text gives PSL_ATR_UNKNOWN, and that constant's own null value never
     * matches because equalsIgnoreCase returns false for null; for example, create("LINK") returns
     * PSL_ATR_LINK.
     */
    public static PSLAType create(String text) {
        if (text != null) {
            for (PSLAType x : PSLAType.values()) {
                if (text.equalsIgnoreCase(x.getValue())) {
                    return x;
                }
            }
        }
        return PSL_ATR_UNKNOWN;
    }

    /**
     * For example, create(4) returns PSL_ATR_LINK, while create(-1) returns PSL_ATR_UNKNOWN by
     * matching that constant's own -1.
     */
    public static PSLAType create(int value) {
        for (PSLAType x : PSLAType.values()) {
            if (value == x.getOldValue()) {
                return x;
            }
        }
        return PSL_ATR_UNKNOWN;
    }

    /**
     * Returns the code rather than the constant name, so PSL_ATR_UNKNOWN prints as null.
     */
    @Deprecated
    @Override
    public String toString() {
        return this.getValue();
    }
}
