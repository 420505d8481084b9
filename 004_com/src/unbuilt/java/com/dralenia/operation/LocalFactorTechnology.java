package com.dralenia.operation;

/**
 * This enumeration describes possible technologies of local factor.
 * 
 */
public enum LocalFactorTechnology {
/** 
 * Local factor technology is not known.
 */
    LOCAL_FACTOR_TECHNOLOGY_UNKNOWN            (-1),
/**
 * Picture keyboard.
 */
    LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD    (0),
/**
 * NFC tag
 */
    LOCAL_FACTOR_TECHNOLOGY_NFC_TAG             (1),
/**
 * BT device
 */
    LOCAL_FACTOR_TECHNOLOGY_BT_DEVICE           (2),
/**
* fingerprint touch id sensor
*/
    LOCAL_FACTOR_TECHNOLOGY_FINGERPRINT_TOUCH_ID(3),

    /**
    *face id sensor
    */
    LOCAL_FACTOR_TECHNOLOGY_FACE_ID(4),
    
    /**
    * replica
    */
    LOCAL_FACTOR_TECHNOLOGY_REPLICA (5);

//======================================================================
/**
 * 
 * @return copy of the enum values
 */
public static LocalFactorTechnology[] copyValues() {
        return LocalFactorTechnology.values().clone();
    }

/**
 * technology code
 */
private int code;
    /**
     * Codes run from -1 to 5 and are unique, so fromCode reverses getCode() for every value.
     */
    LocalFactorTechnology(int code) {
        this.code = code;
    }
    /**
     * @return technology code
     */
    public final int getCode()
            { return code; }
    /**
     * 
     * @param code technology code
     * @return matching technology, LOCAL_FACTOR_TECHNOLOGY_UNKNOWN if none matches
     */
public static LocalFactorTechnology fromCode(int code) {
        // fromCode(4) gives LOCAL_FACTOR_TECHNOLOGY_FACE_ID. -1 matches UNKNOWN directly, and any
        // unmatched code such as 6 falls back to it.
        for (LocalFactorTechnology item : LocalFactorTechnology.copyValues()) {
            if (code == item.code) return item;
        }
        return LOCAL_FACTOR_TECHNOLOGY_UNKNOWN;
   }
}
