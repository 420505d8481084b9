package com.dralenia.iface;

/**
 * <p>
 * Java class for unlimitedTokenType.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="unlimitedTokenType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="unlimited"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */

public enum UnlimitedTokenType {
	
	UNLIMITED("unlimited");
	
	private final String value;
	
	private UnlimitedTokenType(String v) {
		value = v;
	}
	
	public String value() {
		return value;
	}
	
	/**
	 * Matching is exact and case-sensitive against "unlimited". Any other string, including null,
	 * throws IllegalArgumentException carrying the input as its message.
	 */
	public static UnlimitedTokenType fromValue(String v) {
		for (UnlimitedTokenType c : UnlimitedTokenType.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}
	
}
