/*
 * Stand-in for the host program's boolean setting type: a key and its default value.
 */
package com.solrevex.parameter;

public class ParameterTypeBoolean {

	private final String key;
	private final boolean defaultValue;

	public ParameterTypeBoolean(String key, String description, boolean defaultValue) {
		this.key = key;
		this.defaultValue = defaultValue;
	}

	public String getKey() {
		return key;
	}

	public String getDefaultValueAsString() {
		return Boolean.toString(defaultValue);
	}
}
