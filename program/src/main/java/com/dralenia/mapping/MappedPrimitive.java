/*
 * Holds one scalar value as text and parses it on each read into the requested type. The Integer,
 * Double, Float and Long getters parse standard Java number text, and byte arrays are decoded from
 * Base64.
 */
package com.dralenia.mapping;

import com.dralenia.util.encoding.Base64;

import java.io.IOException;

public class MappedPrimitive extends Mapped {

	private String object;

	public MappedPrimitive(String object) {
		this.object = object;
	}

	@Override
	public <T> T get(Class<T> cls) {
		// Classes are matched exactly, so Short, primitive int.class, or any other class throws.
		if (cls.equals(Integer.class)) {
			return (T)getInt();
		} else if (cls.equals(Double.class)) {
			return (T)getDouble();
		} else if (cls.equals(Float.class)) {
			return (T)getFloat();
		} else if (cls.equals(String.class)) {
			return (T)getString();
		} else if (cls.equals(Character.class)) {
			return (T)getChar();
		} else if (cls.equals(Long.class)) {
			return (T)getLong();
		} else if (cls.equals(Boolean.class)) {
			return (T)getBoolean();
		} else if (cls.equals(Byte.class)) {
			return (T)getByte();
		} else {
			throw new RuntimeException("Bad object! " + object + " for " + cls);
		}
	}

	public String getString() {
		return object;
	}

	public Byte getByte() {
		return Byte.parseByte(object);
	}

	public Character getChar() {
		// Returns only the first character. An empty string throws
		// StringIndexOutOfBoundsException.
		return object.charAt(0);
	}

	// note: this represents standard java number
	public Integer getInt() {
		return Integer.parseInt(object);
	}

	// note: this represents standard java number
	public Double getDouble() {
		return Double.parseDouble(object);
	}

	// note: this represents standard java number
	public Float getFloat() {
		return Float.parseFloat(object);
	}

	// note: this represents standard java number
	public Long getLong() {
		return Long.parseLong(object);
	}

	public Boolean getBoolean() {
		// Any text other than "true", in any letter case, gives false rather than an error.
		return Boolean.parseBoolean(object);
	}

	public char[] getCharArray() {
		return object.toCharArray();
	}

	public byte[] getByteArray() {
		try {
			// The IOException is rethrown with only its message, so its type and stack trace are
			// lost.
			return Base64.decode(object);
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	@Override
	public String toString() {
		return object;
	}
}
