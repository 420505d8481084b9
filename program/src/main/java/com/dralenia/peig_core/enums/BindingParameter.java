package com.dralenia.peig_core.enums;

public enum BindingParameter {

    /**
     * Both real parameters use -100, so create(-100) always returns
     * BINDING_PARAM_WAIT_FOR_BINDING_KEY, the first declared. BINDING_PARAM_DELAYED_BINDING_KEY
     * can only be obtained from its string "DBK".
     */
    BINDING_PARAM_UNKNOWN   (null, -1),
    
    /** WaitForBindingKey */
    BINDING_PARAM_WAIT_FOR_BINDING_KEY ("WFBK", -100),
    BINDING_PARAM_DELAYED_BINDING_KEY ("DBK", -100);

    private String value;
    private int oldValue;

    /**
     * Constructor
     * @param value - official AIM Binding parameter identifier
     */
    BindingParameter(String value, int oldValue) {
        this.value = value;
        this.oldValue = oldValue;
    }

    /**
     * Getter of Binding parameter identifier
     * @return - returns Binding parameter identifier
     */
    public String getValue() {
        return value;
    }

    /**
     * Getter of internal DB value of Binding parameter item
     * @return - returns DB value of Binding parameter item
     */
    public int getOldValue() {
        return oldValue;
    }

    /**
     * Method that converts Binding parameter identifier into its enum value
     * @param text - string containing Binding parameter identifier
     * @return - Enum value of matching Binding parameter identifier
     */
    public static BindingParameter create(String text) {
        // Case-insensitive, so "wfbk" matches. Null or unknown text gives BINDING_PARAM_UNKNOWN.
        if (text != null) {
            for (BindingParameter bp : BindingParameter.values()) {
                if (text.equalsIgnoreCase(bp.getValue())) {
                    return bp;
                }
            }
        }
        return BINDING_PARAM_UNKNOWN;
    }

    /**
     * Method that converts Binding parameter internal DB value into its enum value
     * @param oldValue - int containing Binding parameter DB value
     * @return - Enum value of matching Binding parameter identifier
     */
    public static BindingParameter create(int oldValue) {
        // -1, and any number other than -100, returns BINDING_PARAM_UNKNOWN.
        for (BindingParameter bp : BindingParameter.values()) {
            if (oldValue == bp.getOldValue()) {
                return bp;
            }
        }
        return BINDING_PARAM_UNKNOWN;
    }

}
