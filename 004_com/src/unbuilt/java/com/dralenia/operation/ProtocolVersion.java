package com.dralenia.operation;

/**
 * This enumeration represents the PEIG Protocol versions between PEIGs.
 */
public enum ProtocolVersion {

//=============================================================================================================
    // enumerates
//=============================================================================================================
    /**
     * Value for unspecified protocol version.
     */ 
    AP_UNKNOWN(null, -1),

    /**
     * Version 4 of the PEIG-to-PEIG protocol (also called UKP)
     */  
    AP_4_UKP("UCP",    4),

    /**
     * Version 5 of the PEIG-to-PEIG protocol (also called UKP2)
     */  
    AP_5_UKP2("UCP2", 5),
    
    /**
     * Version 6 of the PEIG-to-PEIG protocol (also called UKP3)
     */  
    AP_6_UKP3("UCP3", 6);


//=============================================================================================================
    // static access to values of the enumeration
//=============================================================================================================

    /**
     * Returns array of ProtocolVersion values.
     */
    public static ProtocolVersion[] copyValues() {
        // Each call returns a new array that callers may modify freely; the lookups below iterate
        // such a copy.
        return ProtocolVersion.values().clone();
    }
//=============================================================================================================
    // private attributes
//=============================================================================================================
    /**
     * Protocol version as String.
     */
    private String label;

    /**
     * Protocol version as number.
     */
    private int version;

//=============================================================================================================
    // constructor
//=============================================================================================================

    /**
     * Constructor.
     * 
     * @param label   String representation of protocol version.
     * @param version Numbers representation of protocol version.
     */
    ProtocolVersion(String label, int version) {
        // AP_UNKNOWN has a null label and version -1. All other labels and versions are unique, so
        // lookup order never has to choose between two matches.
        this.label = label;
        this.version = version;
    }
//=============================================================================================================
    // exported methods
//=============================================================================================================
    
    /**
     * Returns String representation of protocol version.
     */
    public final String getLabel()
            { return label; }

    /**
     * Converts String representation of Protocol version to enum value.
     * 
     * @param label String representation of protocol version.
     * 
     * @return enum value.
     */
    public static ProtocolVersion fromLabel(String label) {
        // Matching ignores case: "ucp2" gives AP_5_UKP2. A null or unmatched label gives
        // AP_UNKNOWN, whose own null label never matches.
        if (label != null)
            for (ProtocolVersion item : ProtocolVersion.copyValues()) {
                if (label.equalsIgnoreCase(item.label)) return item;
            }
        return ProtocolVersion.AP_UNKNOWN;
    }
    
    /**
     * Maps integer value to enum ProtocolVersion.
     * 
     * @param version numeric value of version
     *  
     * @return enum value
     */
    public static ProtocolVersion fromVersion(int version) {
        // Example: fromVersion(6) gives AP_6_UKP3, while 7 or 3 gives AP_UNKNOWN. -1 also gives
        // AP_UNKNOWN, by matching it rather than by falling through.
        for (ProtocolVersion item: ProtocolVersion.copyValues()) {
            if (version == item.version) return item;
        }
        return ProtocolVersion.AP_UNKNOWN;
    }
   

}
