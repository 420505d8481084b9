package com.dralenia.peig_core.enums;

/**
 * Enum that collects the names of BindingStrategy items.
 */
public enum BindingStrategyType {

    /**
     * Codes 0..7 are unique and follow declaration order, so create(int) returns every constant
     * from its own getOldValue.
     */
    BINDING_STRATEGY_UNKNOWN (null, -1),

    /** all BindingStrategy items '{A-G}' */
    BINDING_STRATEGY_ABCDEFG ("ABCDEFG", 0),

    /** 2-Anticopy, Network, User, Certificate; total 4 items */
    BINDING_STRATEGY_BEFG    ("BEFG", 1),

    /** 3-Anticopy, Cybercore, Session, RegionBinding and PEIG/App Version; total 5 items */
    BINDING_STRATEGY_CDEG     ("CDEG", 2),

    /** 3-Anticopy, Cybercore, Network, User and PEIG/App Version; total 5 items */
    BINDING_STRATEGY_ABF      ("ABF", 3),

    /** 1-Anticopy only; total 1 item */
    BINDING_STRATEGY_C      ("C", 4),

    /** 2-RegionBinding and PEIG/App Version; total 2 items */
    BINDING_STRATEGY_EG     ("EG", 5),

    /** 2-HttpSessionKey and PEIG/App Version; total 2 items */
    BINDING_STRATEGY_FG     ("FG", 6),

    /** 1-PEIG/App Version only; total 1 items */
    BINDING_STRATEGY_G     ("G", 7);

    private String value;
    private int oldValue;

    /**
     * Constructor
     * @param value - official BindingStrategy identifier
     * @param oldValue - internal DB value of BindingStrategy item
     */
    BindingStrategyType(String value, int oldValue) {
        this.value = value;
        this.oldValue = oldValue;
    }

    /**
     * Getter of BindingStrategy item name
     * @return - returns BindingStrategy item name
     */
    public String getValue() {
        return value;
    }

    /**
     * Getter of internal DB value of BindingStrategy item
     * @return - returns DB value of BindingStrategy item
     */
    public int getOldValue() {
        return oldValue;
    }

    /**
     * Method that converts identifier of BindingStrategy item into the enum value
     * @param text - string containing BindingStrategy string (its official identifier)
     * @return - Enum value of matching BindingStrategyType identifier
     */
    public static BindingStrategyType create(String text) {
        // The whole letter string is compared, ignoring only case. "befg" matches
        // BINDING_STRATEGY_BEFG, but "GFEB" or "BEF" does not, since letter order and length must
        // equal a declared value. Null gives BINDING_STRATEGY_UNKNOWN.
        if (text != null) {
            for (BindingStrategyType bs : BindingStrategyType.values()) {
                if (text.equalsIgnoreCase(bs.getValue())) {
                    return bs;
                }
            }
        }
        return BINDING_STRATEGY_UNKNOWN;
    }

    /**
     * Method that converts the DB value of BindingStrategy item list into the enum value
     * @param oldValue - int value of the DB representation of the original BindingString
     * @return - Enum value of matching BindingStrategyType identifier
     */
    public static BindingStrategyType create(int oldValue) {
        // Numbers outside 0..7 fall back to BINDING_STRATEGY_UNKNOWN. -1 matches it directly.
        for (BindingStrategyType bs : BindingStrategyType.values()) {
            if (oldValue == bs.getOldValue()) {
                return bs;
            }
        }
        return BINDING_STRATEGY_UNKNOWN;
    }

}
