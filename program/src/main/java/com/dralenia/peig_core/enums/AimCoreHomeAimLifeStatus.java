package com.dralenia.peig_core.enums;

/**
 * Enum that collects the standard identifiers of the livecycle of HomeAims.
 */
public enum AimCoreHomeAimLifeStatus {

    /** unknown HomeAim lifecycle status */
    HOME_AIM_LIFE_STATUS_UNKNOWN("UNKNOWN"),

    /** status for active HomeAim */
    HOME_AIM_LIFE_STATUS_ACTIVE("ACTIVE"),

    /** status for Redundant HomeAim */
    HOME_AIM_LIFE_STATUS_REDUNDANT("REDUNDANT"),

    /** status for Full Redundant HomeAim */
    HOME_AIM_LIFE_STATUS_FULL_REDUNDANT("FULL_REDUNDANT"),

    /** status for HomeAim after deletion */
    HOME_AIM_LIFE_STATUS_DELETED("DELETED");

    /**
     * Unlike most enums here, the unknown constant carries a real string. So create("unknown")
     * matches HOME_AIM_LIFE_STATUS_UNKNOWN by its value, not by the fallback.
     */
    private String value;

    /**
     * Constructor
     * @param value - official HomeAim Life Status identifier
     */
    AimCoreHomeAimLifeStatus(String value) {
        this.value = value;
    }

    /**
     * Getter of HomeAim Life Status identifier
     * @return - returns HomeAim Life Status identifier
     */
    public String getValue() {
        return value;
    }

    /**
     * Getter of the short text of HomeAim Life Status
     * @return - returns short abbreviation of HomeAim Life Status
     */
    public String getText() {
        // Short labels: ACTIVE gives "HA", REDUNDANT "R", FULL_REDUNDANT "FR" and DELETED "DEL".
        // The unknown status, and any constant without a branch here, falls through to "UNK".
        if(this == HOME_AIM_LIFE_STATUS_FULL_REDUNDANT) {
            return "FR";
        }
        if(this == HOME_AIM_LIFE_STATUS_REDUNDANT) {
            return "R";
        }
        if(this == HOME_AIM_LIFE_STATUS_ACTIVE) {
            return "HA";
        }
        if(this == HOME_AIM_LIFE_STATUS_DELETED) {
            return "DEL";
        }
        return "UNK";
    }

    /**
     * Method that converts official HomeAim Life Status identifier into the enum value
     * @param text - string containing HomeAim Life Status string (its official identifier)
     * @return - Enum value of matching HomeAim Life Status identifier
     */
    public static AimCoreHomeAimLifeStatus create(String text) {
        // Case-insensitive. Null text returns the unknown status, never null.
        if (text != null) {
            for (AimCoreHomeAimLifeStatus ai : AimCoreHomeAimLifeStatus.values()) {
                if (text.equalsIgnoreCase(ai.getValue())) {
                    return ai;
                }
            }
        }
        return HOME_AIM_LIFE_STATUS_UNKNOWN;
    }

}
