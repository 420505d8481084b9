/*
 * Names asymmetric key algorithms by text identifiers, exposed through Valuable.getValue and
 * toString, and parsed back by a case-insensitive lookup.
 */
package com.dralenia.peig_core.enums;

public enum AsymmetricKeyAlgorithm implements Valuable {

    NONE ("NONE"),
    RSA ("RSA"),
    DSA ("DSA"),
    EC ("EC"),
    ECDSA ("ECDSA"),
    INTERNAL ("INTERNAL");

    private String value;

    AsymmetricKeyAlgorithm(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return getValue();
    }

    public static AsymmetricKeyAlgorithm create(String text) {
        if (text != null) {
            for (AsymmetricKeyAlgorithm a : AsymmetricKeyAlgorithm.values()) {
                if (text.equalsIgnoreCase(a.getValue())) {
                    return a;
                }
            }
        }
        // No fallback constant exists, so null or unmatched text returns null; for example "ecdsa"
        // yields ECDSA while "AES" yields null.
        return null;
    }
}
