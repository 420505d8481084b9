package com.dralenia.env;

public enum CommandType {

	NONE,
	@Deprecated 
	LOGIN,					// replaced by SERVER_LOGIN
	SCRIPT,
	SERVER_LOGIN,			// login to server - generate page with same functionality as LOGIN command
	PREAUTH,				// populate key value to social network (like FACEBOOK) based service to incremanet authentication strength
	UPLOAD,					// upload to server
	DOWNLOAD,				// download from server
	VALIDATE,				// validation of proofing ( i.e. use of hash, date of book, I-control ), available only in special template
	ENFORCE,				// add or remove forced command
	BROWSER_EXT;			// browser extension installation offer - available in case update 

	/**
	 * Case-insensitive name lookup. Null or unknown text yields NONE rather than null, and
	 * deprecated LOGIN still matches.
	 */
	public static CommandType create(String text) {
		if (text != null) {
			for (CommandType x : CommandType.values()) {
				if (text.equalsIgnoreCase(x.name())) {
					return x;
				}
			}
		}
		return NONE;
	}	
}
