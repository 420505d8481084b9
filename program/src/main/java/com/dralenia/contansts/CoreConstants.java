/*
 * Shared constants for index sentinels, sub-index delimiters, a cleanup period and a wait delay.
 */
package com.dralenia.contansts;

public class CoreConstants {

	public static final String AUTH_VECTOR_SUBINDEX_DELIMITER = "##";
	public static final int AUTH_VECTOR_SECONDARY_INDEX_UNKNOWN = -1;

	public static final int INDEX_ITEM_UNKNOWN = -1;
	public static final String PO_PAR_SUBINDEX_DELIMITER = "@@@";
	
	/**
	 * Ten minutes in milliseconds: 10 * 60 * 1000 = 600000.
	 */
	public static final Long AUTH_CLEANUP_TIME = 10 * 60 * 1000L;
	
	public static final int COMMUNICATION_WAIT_DELAY = 200;
	/**
	 * Integer.MIN_VALUE keeps this marker apart from the -1 unknown sentinels above.
	 */
	public static final int AUTH_VECTOR_UNUSED_INDEX = Integer.MIN_VALUE;
	
}
