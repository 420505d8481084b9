/*
 * Names local parameters by a string and a legacy int code. create(String) and create(int) resolve
 * them and return LC_PARAM_UNKNOWN on any miss.
 */
package com.dralenia.peig_core.enums;

public enum LCParamName {
    
    LC_PARAM_UNKNOWN(null,  -1), 
    
    /**
     * The only real parameter. create("locallinksecret") and create(0) both return it, while any
     * other code, such as 1, returns LC_PARAM_UNKNOWN.
     */
    LC_LOCAL_LINK_SECRET(                   "LocalLinkSecret",                   0     );

    private String value;
    private int oldValue;

    LCParamName(String value, int oldValue)
    {
        this.value = value;
        this.oldValue = oldValue;
    }

    public String getValue() {
        return value;
    }

    public int getOldValue() {
        return oldValue;
    }
    
    public static LCParamName create(String text) {
        if (text != null) {
          for (LCParamName x : LCParamName.values()) {
              if (text.equalsIgnoreCase(x.getValue())) {
                  return x;
              }
          }
        }
        return LC_PARAM_UNKNOWN;
    } 

    public static LCParamName create(int value) {
        for (LCParamName x : LCParamName.values()) {
            if (value == x.getOldValue()) {
                return x;
            }
        }
        return LC_PARAM_UNKNOWN;
    } 
    
}
