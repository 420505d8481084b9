package com.dralenia.operation;

/**
 * Operation types supported by PEIG.
 * 
 */
public enum OperationType {
    /** 
     * 
     * Without any value.
     */
EOP_TYPE_UNKNOWN                  (null),
    /**
     * 
     * Operation to manage PEIG
     */
EOP_TYPE_0_PEIG_MGMT              ("DRALENIA###PEIG-MGMT"),
    /**
     * 
     * Operation with crypto functions provided by PEIG
     */
EOP_TYPE_1_CRYPTO                 ("DRALENIA###PEIG-CRYPTO"),
    /**
     * 
     * Template parameters
     */
EOP_TYPE_2_TEMPLATE               ("TEMPLATE"),
    /**
     * 
     * Operation to control Internal Browser
     */
EOP_TYPE_3_BROWSER_CONTROL        ("DRALENIA###BROWSER-CONTROL"),
    /**
     * 
     * Internal Operation to synchronize local factor
     * 
     */
IDO_TYPE_LOCAL_FACTOR_SYNCHRO     ("LF###SYNCHRO"),
    /**
     * 
     * Internal Operation for local factor link
     */
IDO_TYPE_LOCAL_FACTOR_LINK        ("LF###LINK"),
    /**
     * 
     * Internal Operation with xobject parameters
     * 
     */
IDO_TYPE_XOBJECT_PARAMS            ("XOBJECT###PARAMS");
//======================================================================
    /**
     * 
     * @return copy of the enum values
     */
    public static OperationType[] copyValues() {
        return OperationType.values().clone();
    }
/**
 * operation type label
 */
private String label;

    /**
     * 
     * @param label operation type label
     */
    OperationType(String label) {
        // label is null only for EOP_TYPE_UNKNOWN. The others are whole strings, mostly two parts
        // joined by ###; TEMPLATE has no separator.
        this.label = label;
    }
/**
 * 
 * @return operation type label
 */
    public final String getLabel()
            { return label; }
    /** 
     * 
     * Translates string representation of operation to enum type value.
     * @param label the string representation of the operation type
     * @return the enum value of the operation type
     */
public static OperationType fromLabel(String label) {
        // The whole label must match, ignoring case but not surrounding spaces. "lf###link" gives
        // IDO_TYPE_LOCAL_FACTOR_LINK, while "LF" or "LINK" alone gives EOP_TYPE_UNKNOWN, as does
        // null.
        if (label != null)
            for (OperationType item : OperationType.copyValues()) {
                if (label.equalsIgnoreCase(item.label)) return item;
            }
        return EOP_TYPE_UNKNOWN;
   }
}
