/*
 * Three home-AIM modes, each keyed by an "HA-" string and looked up ignoring case.
 */
package com.dralenia.peig_core.enums;

public enum HomeAimMode {
  HOME_AIM_MODE_NONE("HA-NONE"),
  HOME_AIM_MODE_ACTIVE("HA-ACTIVE"),
  HOME_AIM_MODE_PASSIVE("HA-PASSIVE");
    
    private String value;

    HomeAimMode(String value)
    {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
    
    public static HomeAimMode create(String text) {
        if (text != null) {
          for (HomeAimMode x : HomeAimMode.values()) {
              if (text.equalsIgnoreCase(x.getValue())) {
                  return x;
              }
          }
        }
        // The fallback is HOME_AIM_MODE_NONE itself, so null or unrecognised text cannot be told
        // apart from an explicit "HA-NONE".
        return HOME_AIM_MODE_NONE;
    }  
}
