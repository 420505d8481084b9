/*
 * Converts a home AIM life status label to its enum constant. Each constant keeps the label it was
 * built with, and fromLabel walks the constants in declaration order and matches ignoring case.
 */
package com.dralenia.operation;

/**
 * Life status of a home AIM.
 */
public enum HomeAimLifeStatus {
//=============================================================================================================
    // exported enumerate values
//=============================================================================================================
    HOME_AIM_LIFE_STATUS_UNKNOWN("UNKNOWN"),
    HOME_AIM_LIFE_STATUS_ACTIVE("ACTIVE"),
    HOME_AIM_LIFE_STATUS_REDUNDANT("REDUNDANT"),
    HOME_AIM_LIFE_STATUS_FULL_REDUNDANT("FULL_REDUNDANT"),
    HOME_AIM_LIFE_STATUS_DELETED("DELETED");

//=============================================================================================================
    // string labels
//=============================================================================================================
    private String label;
    HomeAimLifeStatus(String label) {
        this.label = label;
    }
    //=============================================================================================================
    // exported static methods
//=============================================================================================================
    /**
     * Converts a label to the enum value, HOME_AIM_LIFE_STATUS_UNKNOWN if none matches.
     */
    public static HomeAimLifeStatus fromLabel(String label) {
        for (HomeAimLifeStatus item : HomeAimLifeStatus.values()) {
            // The call is made on the argument, so a null label throws NullPointerException
            // instead of returning the unknown status; "deleted" matches
            // HOME_AIM_LIFE_STATUS_DELETED.
            if (label.equalsIgnoreCase(item.label)) return item;
        }
        // Reached only when no label matches, for example "archived"; "unknown" returns this same
        // constant from inside the loop.
        return HomeAimLifeStatus.HOME_AIM_LIFE_STATUS_UNKNOWN;
    }

}
