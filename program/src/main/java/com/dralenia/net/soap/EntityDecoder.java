package com.dralenia.net.soap;

import java.util.Hashtable;

/**
 * Resolves the name of an XML character entity (the text between '&' and ';').
 */
final class EntityDecoder {

	private EntityDecoder() {
	}

	/**
	 * The five predefined entities, decimal (#65) and hex (#x41) references, then the names in
	 * entities; anything else throws IllegalArgumentException.
	 */
	static String decode(String name, Hashtable entities) {
		if (name.equals("lt")) {
			return "<";
		} else if (name.equals("gt")) {
			return ">";
		} else if (name.equals("amp")) {
			return "&";
		} else if (name.equals("quot")) {
			return "\"";
		} else if (name.equals("apos")) {
			return "'";
		}
		if (name.startsWith("#") && name.length() > 1) {
			try {
				int code;
				if (name.charAt(1) == 'x' || name.charAt(1) == 'X') {
					code = Integer.parseInt(name.substring(2), 16);
				} else {
					code = Integer.parseInt(name.substring(1));
				}
				return new String(Character.toChars(code));
			} catch (NumberFormatException ex) {
				throw new IllegalArgumentException(name);
			}
		}
		if (entities != null && entities.get(name) != null) {
			return entities.get(name).toString();
		}
		throw new IllegalArgumentException(name);
	}
}
