package com.dralenia.peig_core.enums;

/**
 * Enum that collects the BindingType names.
 */
public enum BindingType {

    /**
     * Codes 0-4 and 7 are in use; 5 and 6 are not, and decode to BINDING_TYPE_UNKNOWN. All later
     * types share -100, so create(-100) returns BINDING_TYPE_T1S, the first of them, and the
     * others can be obtained only from their strings.
     */
    BINDING_TYPE_UNKNOWN     (null, -1),
    
    /** {'home'} */
    @Deprecated BINDING_TYPE_A1R       ("A1R", 0),
    
    /** {'user'} */
    BINDING_TYPE_A1U2      ("A1U", 1),
    
    /** a modification of 'A2RQ' = {'home', '*  ', '*' . '[0-9]*']'} */
    BINDING_TYPE_A2Q      ("A2Q", 2),
    
    /** = {'home', '*', '*', '[0-9]*'} */
    @Deprecated BINDING_TYPE_A2RQ      ("A2RQ", 3),
    
    /** {'user', '*  ', '*' . '[0-9]*']'} */
    BINDING_TYPE_A2U2Q      ("A2UQ", 4),

    /** {'implicit'} used by AIM admin */
    BINDING_TYPE_IMPLICIT       ("implicit", 7),


    /** = {'session'} */
    BINDING_TYPE_T1S       ("T1S", -100),

    /** = {'session'} used by AIM */
    BINDING_TYPE_A1S       ("A1S", -100),

    /** = {'session', '*  ', '*  ', '[0-9]*']'} used by AIM */
    BINDING_TYPE_A1SQ      ("A1SQ", -100),

    /** = {'session', '*  ', '*  ', '[0-9]*']'} */
    BINDING_TYPE_T2SQ      ("T2SQ", -100),    

    /** = {'session', '*  ', '*  ', '*']'} used by AIM */
    BINDING_TYPE_A2SQ      ("A2SQ", -100),
    
    /** = {'user'} used by AiCyber for  verification of valid CoreBinding (anticopy-related crypto) */
    BINDING_TYPE_A1U1      ("A1U1", -100),
    
    /** = {'c'+'home', 'random', user'} used by AIM for  verification of valid CoreBinding (partial) */
    BINDING_TYPE_A2U1Q      ("A2U1Q", -100),
    
    /** = {'user', '+ PairName']'} */
    BINDING_TYPE_A2PN     ("A2PN", -100),
    
    /** = {'session', '*  ', '*  ', '[0-9]*', '[0-9]*']'} */
    BINDING_TYPE_B1     ("B1", -100),
    
    /** = {'session', '*  ', '*  ', '[0-9]*', '[0-9]*']'} */
    BINDING_TYPE_B2Q     ("B2Q", -100),

    /** = {'session', '0', '*  ', '[0-9]*', '[0-9]*']'} */
    BINDING_TYPE_B2Q0     ("B2Q0", -100),

    /** = {'session', '2', '*  ', '[0-9]*', '[0-9]*']'} */
    BINDING_TYPE_B2Q2     ("B2Q2", -100),

    /** = {'session', '3', '*  ', '[0-9]*', '[0-9]*']'} */
    BINDING_TYPE_B2Q3    ("B2Q3", -100),

    /** marker value for an AiObject that is not used any more by AIM */
    BINDING_TYPE_PROHIBITED   ("prohibited", -100);


    /**
     * Lookups use this value, which for some constants differs from the name: BINDING_TYPE_A1U2 is
     * "A1U" and BINDING_TYPE_A2U2Q is "A2UQ".
     */
    private String value;
    private int oldValue;


    /**
     * Constructor
     * @param value - official BindingType identifier
     * @param oldValue - internal DB value of BindingType
     */
    BindingType(String value, int oldValue) {
        this.value = value;
        this.oldValue = oldValue;
    }

    /**
     * Getter of BindingType name
     * @return - returns BindingType name
     */
    public String getValue() {
        return value;
    }

    /**
     * Getter of internal DB value of BindingType
     * @return - returns DB value of BindingType
     */
    public int getOldValue() {
        return oldValue;
    }

    /**
     * Method that converts official identifier of BindingType into the enum value
     * @param text - string containing BindingType string (its official identifier)
     * @return - Enum value of matching BindingType identifier
     */
    public static BindingType create(String text) {

        // Case-insensitive, so "IMPLICIT" and "implicit" both match. The deprecated A1R and A2RQ
        // are still returned. Null text gives BINDING_TYPE_UNKNOWN.
        if (text != null) {
            for (BindingType bt : BindingType.values()) {
                if (text.equalsIgnoreCase(bt.getValue())) {
                    return bt;
                }
            }
        }
        return BINDING_TYPE_UNKNOWN;
    }

    /**
     * Method that converts the identifier of BindingType into the enum value
     * @param oldValue - int containing internal DB value of BindingType
     * @return - Enum value of matching BindingType identifier
     */
    public static BindingType create(int oldValue) {
        
        // The first declared match wins, which only matters for the shared -100.
        for (BindingType bt : BindingType.values()) {
            if (oldValue == bt.getOldValue()) {
                return bt;
            }
        }
        return BINDING_TYPE_UNKNOWN;
    }

}
