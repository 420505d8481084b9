package com.dralenia.operation;

/**

<p>The ProtectionLevel enumeration represents protection levels used to protect AIM.</p>

*/
public enum ProtectionLevel {
    /**
     * unknown status
     */ 
UNKNOWN                     ("Unknown",     -1),     // unknown status
    /**
     * stored without any protection factor 
     */ 
NO_AIM_PROTECTION           ("NoAimProtection",     0),     // stored without any protection factor 
    /**
     * protected by core objects only 
     */
ONE_FACTOR_PROTECTION       ("OneFactorProtection", 1),     //protected by core objects only 
    /**
     * protected by comfort factor
     */
COMFORT_FACTOR_PROTECTION   ("ComfortFactorProtection",     2),     // protected by comfort factor
    /**
     * protected by personal factor 
     */
PERSONAL_FACTOR_PROTECTION  ("PersonalFactorProtection",    3),     // protected by personal factor 

    /** 
     * protection level derived from AIM itself
     */
SYNCHRONIZED_FROM_AIM       ("SynchronizedFromAim", -2),    

    /**
     * problem with AIM
     */
ERROR                       ("Error",               -100);  // problem with AIM

//====================================================================================
    /**
     * 
     * @return copy of the enum values
     */
private static ProtectionLevel[] copyValues() {
        return ProtectionLevel.values().clone();
    }

/**
 * level label
 */
private String label;
/**
 * level number
 */
private int level;
    /**
     * 
     * @param label level label
     * @param level level number
     */
    ProtectionLevel(String label, int level) {
        // Levels are unique, so fromLevel never has to choose between two matches. The special
        // values are negative: UNKNOWN -1, SYNCHRONIZED_FROM_AIM -2 and ERROR -100. A numeric test
        // such as getLevel() >= 1 therefore counts them as below one-factor protection.
        this.label = label;
        this.level = level;
    }
    /**
     * 
     * @return level label
     */
    public final String getLabel()
            { return label; }
    /**
     * 
     * @return level number
     */
    public final int getLevel()
            { return level; }
    /**
     * 
     * @param label level label
     * @return matching level, UNKNOWN if none matches
     */
public static ProtectionLevel fromLabel(String label) {
        // Matching ignores case. "unknown" matches UNKNOWN itself, which is the same value a null
        // or unmatched label gives.
        if (label != null)
            for (ProtectionLevel item : ProtectionLevel.copyValues()) {
                if (label.equalsIgnoreCase(item.label)) return item;
            }
        return UNKNOWN;
    }
/**
 * 
 * @param level level number
 * @return matching level, UNKNOWN if none matches
 */
public static ProtectionLevel fromLevel(int level) {
        // Example: fromLevel(3) gives PERSONAL_FACTOR_PROTECTION, fromLevel(-2) gives
        // SYNCHRONIZED_FROM_AIM and fromLevel(4) gives UNKNOWN.
        for (ProtectionLevel item : ProtectionLevel.copyValues()) {
            if (level == item.level) return item;
        }
        return UNKNOWN;
    }


}
