/*
 * Pairs a string value with a legacy int code and looks up a constant by either one. UNKNOWN,
 * whose value is null, is the only member, so both create methods return UNKNOWN for every input.
 */
package com.dralenia.peig_core.enums;

public enum DefType {
    
    UNKNOWN(null,  -1);

    private String value;
    private int oldValue;

    DefType(String value, int oldValue)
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
    
    public static DefType create(String text) {
        if (text != null) {
          for (DefType x : DefType.values()) {
              if (text.equalsIgnoreCase(x.getValue())) {
                  return x;
              }
          }
        }
        return UNKNOWN;
    } 

    public static DefType create(int value) {
        for (DefType x : DefType.values()) {
            if (value == x.getOldValue()) {
                return x;
            }
        }
        return UNKNOWN;
    } 
    
    /**
     * Returns the value field, which is null for UNKNOWN, so string concatenation prints "null".
     */
    @Override
    @Deprecated
    public String toString()
    {
        return this.getValue();
    }  
}
