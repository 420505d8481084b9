/*
 * Stand-in for the host program's licence constraint manager: the active licence is always the
 * free one, of the lowest precedence.
 */
package com.solrevex.core.license;

public enum ProductConstraintManager {
	INSTANCE;

	/** A licence of the host; its precedence orders the editions. */
	public static final class License {

		private final int precedence;

		License(int precedence) {
			this.precedence = precedence;
		}

		public int getPrecedence() {
			return precedence;
		}
	}

	private static final License FREE = new License(0);

	public License getActiveLicense() {
		return FREE;
	}
}
