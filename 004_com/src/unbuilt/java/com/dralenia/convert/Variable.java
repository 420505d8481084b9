/*
 * Holds one named variable with a value and a text string and round-trips all three through a
 * MapValue, where any missing key reads as null; text has no getter.
 */
package com.dralenia.convert;

import com.dralenia.serial.Marshallable;
import com.dralenia.serial.MapValue;

public class Variable implements Marshallable {
	private String text;
	private String name;
	private String value;

	public final String getName() {
		return name;
	}

	public final String getValue() {
		return value;
	}

	@Override
	public final void write(MapValue map) {
		map.put("text", text);
		map.put("name", name);
		map.put("value", value);
	}

	@Override
	public final void read(MapValue map) {
		text = map.getStringOrDefault("text", null);
		name = map.getStringOrDefault("name", null);
		value = map.getStringOrDefault("value", null);
	}
}
