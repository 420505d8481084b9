/*
 * Fixed set of five platform identifiers, three desktop and two mobile, with no attached data.
 */
package com.dralenia.contansts;

public enum PeigPlatform {
	WINDOWS,
	MAC,
	UNIX,
	ANDROID,
	IOS;
}
