/*
 * Maps short curve labels such as "P-256" to a curve name held in internalValue, such as
 * "secp256r1". create(String) compares only the label, ignoring case, and returns null when
 * nothing matches.
 */
package com.dralenia.peig_core.enums;

/**
 * Shares its simple name with java.security.spec.ECGenParameterSpec, so a file that uses both must
 * fully qualify one of them.
 */
public enum ECGenParameterSpec implements Valuable{
    NONE("NONE","NONE"),
    CC_ECC_P_224("P-224","secp224r1"),
    CC_ECC_B_233("B-233","sect233r1"),
    CC_ECC_K_233("K-233","sect233k1"),
    CC_ECC_P_256("P-256","secp256r1"),
    CC_ECC_B_283("B-283","sect283r1"),
    CC_ECC_K_283("K-283","sect283k1"), 
    CC_ECC_P_384("P-384","secp384r1"),
    CC_ECC_P_521("P-521","secp521r1"),
    CC_ECC_PR_256("PR-256","prime256v1");
    
    private String value;
    private String internalValue; 
    
    ECGenParameterSpec(String value, String internalValue)
    {
        this.value = value;
        this.internalValue = internalValue;
    }
    
    @Override
    public String getValue() {
        return this.value;
    }

    public String getInternalValue() {
        return this.internalValue;
    }
    
    @Override
    public String toString() {
        return this.getValue();
    }
    
    /**
     * Example: create("p-384") returns CC_ECC_P_384, but create("secp384r1") returns null because
     * internal values are not searched.
     */
    public static ECGenParameterSpec create(String text) {
        if (text != null) {
          for (ECGenParameterSpec x : ECGenParameterSpec.values()) {
              if (text.equalsIgnoreCase(x.getValue())) {
                  return x;
              }
          }
        }
        return null;
    }
}
