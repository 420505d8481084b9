/*
 * Looks up a constant by legacy int code. UNKNOWN with code -1 is the only member, so create
 * returns UNKNOWN whatever number is passed.
 */
package com.dralenia.peig_core.enums;

public enum DefTypeOldValue {
    UNKNOWN(-1);

    private int oldValue;

    DefTypeOldValue(int oldValue)
    {
        this.oldValue = oldValue;
    }

    public int getOldValue() {
        return oldValue;
    }
    
    public static DefTypeOldValue create(int value) {
        for (DefTypeOldValue x : DefTypeOldValue.values()) {
            if (value == x.getOldValue()) {
                return x;
            }
        }
        return UNKNOWN;
    } 
}
