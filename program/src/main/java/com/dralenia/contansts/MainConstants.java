/*
 * Constants for the custom URI scheme, web prefixes, query suffixes added to URIs, the R3 service
 * path and HTTP timeouts.
 */
package com.dralenia.contansts;

public class MainConstants {

	public static final String URI_PREFIX = "dralenia://";
	
	public static final String HTTP_PREFIX = "http://";
	public static final String HTTPS_PREFIX = "https://";

	/**
	 * Each suffix starts with '&', so it only forms a valid query when appended after an existing
	 * parameter.
	 */
	public static final String URI_SUFFIX_WEB = "&type=web";
	public static final String URI_SUFFIX_WEB_OLD = "&web=1";
	public static final String URI_SUFFIX_QR = "&type=qr";
	public static final String URI_SUFFIX_APP = "&type=app";

	public static final String R3_SUFFIX = "/AIM/services/R3";

	/**
	 * The read and write limits are twelve times the connect limit (120 against 10).
	 */
	public static final int HTTP_CONNECT_TIMEOUT = 10;
	public static final int HTTP_READ_TIMEOUT = 120;
	public static final int HTTP_WRITE_TIMEOUT = 120;

	public static final int BLACK = 0;

}
