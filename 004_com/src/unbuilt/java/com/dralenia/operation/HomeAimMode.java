package com.dralenia.operation;

/**
 *
 * Home AIM mode
 */
public enum HomeAimMode {

    /**
     * Labels carry the HA- prefix, so "NONE" alone does not match.
     */
    HOME_AIM_MODE_NONE    ("HA-NONE"),
    
    HOME_AIM_MODE_ACTIVE  ("HA-ACTIVE"),
    
    HOME_AIM_MODE_PASSIVE ("HA-PASSIVE");
    
     /**
     *
     * @return mode label
     */
    public final String getLabel()
            { return label; }
   
    /**
     * mode label
     */
    private String label;
    
    HomeAimMode(String label) {
        this.label = label;
    }
    

    /**
     *
     * @param label mode label
     * @return matching mode, HOME_AIM_MODE_NONE if none matches
     */
public static HomeAimMode fromLabel(String label) {
        // There is no unknown value: null or unmatched labels give HOME_AIM_MODE_NONE, the same
        // value as a real "HA-NONE".
        if (label != null)
            for (HomeAimMode item : HomeAimMode.values().clone()) {
                if (label.equalsIgnoreCase(item.label)) return item;
            }
        return HOME_AIM_MODE_NONE;
    }
}
