/*
 * Stand-in for the host program's argument checks.
 */
package com.solrevex.tools;

import java.util.Objects;

public final class ValidationUtil {

	private ValidationUtil() {
	}

	public static <T> T requireNonNull(T value, String name) {
		return Objects.requireNonNull(value, name + " must not be null");
	}
}
