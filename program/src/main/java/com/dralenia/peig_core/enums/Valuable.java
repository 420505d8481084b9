/*
 * Lets enums expose their string form through one shared getValue() method.
 */
package com.dralenia.peig_core.enums;

public interface Valuable {
	String getValue();
}
