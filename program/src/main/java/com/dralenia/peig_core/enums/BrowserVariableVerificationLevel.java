/*
 * Maps verification levels between a display string and an integer level. create(String) matches
 * the string ignoring case, and create(int) matches the level; both fall back to UNKNOWN when
 * nothing matches.
 */
package com.dralenia.peig_core.enums;

/**
 * Browser Variable integrity verification level.
 */
public enum BrowserVariableVerificationLevel {
    /**
     * Levels do not follow declaration order: SYNCHRONIZED_FROM_AIM is -2 and ERROR is -100.
     * Compare getLevel() values rather than ordinals when ranking levels.
     */
    UNKNOWN("Unknown", -1),
    NO_AIM_PROTECTION("NoAimProtection",  0), 
    ONE_FACTOR_PROTECTION("OneFactorProtection",  1), 
    COMFORT_FACTOR_PROTECTION("ComfortFactorProtection",  2), 
    PERSONAL_FACTOR_PROTECTION("PersonalFactorProtection",  3), 
    SYNCHRONIZED_FROM_AIM("SynchronizedFromAim", -2),
    ERROR("Error", -100);
    
    private String value;
    private int level;
    
    BrowserVariableVerificationLevel(){}
    
    BrowserVariableVerificationLevel(String value, int level)
    {
        this.value = value;
        this.level = level;
    }

    public String getValue() {
        return value;
    }

    public int getLevel() {
        return level;
    }
    
    public static BrowserVariableVerificationLevel create(String text) {
        if (text != null) {
          for (BrowserVariableVerificationLevel x : BrowserVariableVerificationLevel.values()) {
              if (text.equalsIgnoreCase(x.getValue())) {
                  return x;
              }
          }
        }
        return UNKNOWN;
    } 

    /**
     * Scans in declaration order. Example: create(2) returns COMFORT_FACTOR_PROTECTION, create(-2)
     * returns SYNCHRONIZED_FROM_AIM, and create(5) finds no match and returns UNKNOWN.
     */
    public static BrowserVariableVerificationLevel create(int level) {
        for (BrowserVariableVerificationLevel x : BrowserVariableVerificationLevel.values()) {
            if ( level == x.getLevel()) {
                return x;
            }
        }
        return UNKNOWN;
    }   
}
