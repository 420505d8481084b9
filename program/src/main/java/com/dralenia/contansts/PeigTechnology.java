/*
 * Fixed set of three technology identifiers with no attached data or behavior.
 */
package com.dralenia.contansts;

public enum PeigTechnology {

	JAVA,
	ANDROID,
	CN1;
}
