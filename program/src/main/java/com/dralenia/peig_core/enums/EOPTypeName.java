/*
 * Names data object types by their string identifiers. create(String) resolves text back to a
 * constant by scanning all values and ignoring case, and falls back to EOP_TYPE_UNKNOWN for null
 * or unmatched input.
 */
package com.dralenia.peig_core.enums;

public enum EOPTypeName {
    EOP_TYPE_UNKNOWN(null),
    /**
     * The "###" separator is part of each literal, so lookups must pass the full string; for
     * example, "dralenia###peig-crypto" returns EOP_TYPE_1_CRYPTO.
     */
    EOP_TYPE_0_PEIG_MGMT("DRALENIA###PEIG-MGMT"), 
    EOP_TYPE_1_CRYPTO("DRALENIA###PEIG-CRYPTO"), 
    EOP_TYPE_2_TEMPLATE("TEMPLATE"),
    EOP_TYPE_3_BROWSER_CONTROL("DRALENIA###BROWSER-CONTROL"),
    
    //Internal Dataobjects
    IDO_TYPE_LOCAL_FACTOR_SYNCHRO("LF###SYNCHRO"),
    IDO_TYPE_LOCAL_FACTOR_LINK("LF###LINK"),
    IDO_TYPE_XOBJECT_PARAMS("XOBJECT###PARAMS");
    
    private String value;

    EOPTypeName(String value)
    {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
    
    public static EOPTypeName create(String text) {
        if (text != null) {
          for (EOPTypeName x : EOPTypeName.values()) {
              if (text.equalsIgnoreCase(x.getValue())) {
                  return x;
              }
          }
        }
        return EOP_TYPE_UNKNOWN;
    }
}
