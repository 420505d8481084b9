/*
 * Maps platform name strings to constants without regard to case, falling back to UNKNOWN, and
 * toString() returns the platform string.
 */
package com.dralenia.peig_core.enums;

public enum PeigType {
	UNKNOWN(null),
	PT_IOS("iOS"),
	PT_OSX("OSX"),
	PT_ANDROID("Android"),
	PT_WINDOWS("Windows"),
	PT_TS_WINDOWS("TsWindows"), //Windows Terminal server
	PT_UNIX("Unix");
	
	private String value;   
	private PeigType(String value){
   	 	this.value = value;
	  	   }
   
	public String getValue() {
		 return value;
		 }
	
	/**
	 * Because equalsIgnoreCase(null) is false, text never matches UNKNOWN; "android" gives
	 * PT_ANDROID, while null or unlisted text gives UNKNOWN.
	 */
	public static PeigType create(String text) {
        if (text != null) {
            for (PeigType x : PeigType.values()) {
                if (text.equalsIgnoreCase(x.getValue())) {
                    return x;
                }
            }
        }
        return UNKNOWN;
    }

	/**
	 * UNKNOWN prints as null.
	 */
	public String toString(){
		return this.getValue();
	}
}
