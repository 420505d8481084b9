/*
 * Callback that receives one parse error as an error code together with the tag path, tag name,
 * attribute name and attribute value involved.
 */
package com.dralenia.net.soap;

public interface ParserCallback {
	public boolean parsingError(
    	int errorCode,
    	String tgPath,
    	String tgName,
    	String attName,
    	String attVal);
}
