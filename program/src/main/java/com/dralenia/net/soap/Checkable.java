/*
 * Single-method contract: implementers answer one boolean validity check.
 */
package com.dralenia.net.soap;

public interface Checkable
{
	boolean isValid();
}
