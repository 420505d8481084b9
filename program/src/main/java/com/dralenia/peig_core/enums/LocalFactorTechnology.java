/*
 * Technologies for a local factor, each with a display string and an int code. Unlike the sibling
 * enums, the accessors are named getStringValue() and getIntValue(). Both create methods fall back
 * to LOCAL_FACTOR_TECHNOLOGY_UNKNOWN.
 */
package com.dralenia.peig_core.enums;

public enum LocalFactorTechnology {
    LOCAL_FACTOR_TECHNOLOGY_UNKNOWN(null, -1),
    /**
     * Strings contain spaces and mixed case. create("nfc tag") matches
     * LOCAL_FACTOR_TECHNOLOGY_NFC_TAG, but "NFC_TAG" or "bluetooth" matches nothing.
     */
    LOCAL_FACTOR_TECHNOLOGY_PICTURE_KEYBOARD("Picture Keyboard", 0),
    LOCAL_FACTOR_TECHNOLOGY_NFC_TAG("NFC Tag", 1),
    LOCAL_FACTOR_TECHNOLOGY_BT_DEVICE("BlueTooth Device", 2),
    LOCAL_FACTOR_TECHNOLOGY_FINGERPRINT_TOUCH_ID("TouchID", 3),
    LOCAL_FACTOR_TECHNOLOGY_FACE_ID("FaceID", 4),
    LOCAL_FACTOR_TECHNOLOGY_REPLICA("Replica", 5);
    
    private String value;
    private int oldValue;
    
    LocalFactorTechnology(String value, int oldValue)
    {
        this.value = value;
        this.oldValue = oldValue;
    }
    public String getStringValue(){
        return this.value;
    }

    public int getIntValue(){
        return this.oldValue;
    }
    
    public static LocalFactorTechnology create(String text) {
        if (text != null) {
          for (LocalFactorTechnology x : LocalFactorTechnology.values()) {
              if (text.equalsIgnoreCase(x.getStringValue())) {
                  return x;
              }
          }
        }
        return LOCAL_FACTOR_TECHNOLOGY_UNKNOWN;
    }
    
    
    /**
     * Codes run from 0 to 5 without gaps. create(4) gives LOCAL_FACTOR_TECHNOLOGY_FACE_ID, and
     * create(6) gives the unknown constant.
     */
    public static LocalFactorTechnology create(int value) {
        for (LocalFactorTechnology x : LocalFactorTechnology.values()) {
            if (value == x.getIntValue()) {
                return x;
            }
        }
        return LOCAL_FACTOR_TECHNOLOGY_UNKNOWN;
    }
    
}
