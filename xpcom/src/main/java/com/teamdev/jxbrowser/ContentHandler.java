package com.teamdev.jxbrowser;

import java.net.URL;

/**
 * Interface that will be implemented for content handling
 * <p><b>WARNING</b>: This class is part of public API and it's not recommended to extend it!</p>
 */
public interface ContentHandler {
    /**
     * Method returns true if handler can handle content via specified parameters
     * @param mime		mime type of URL
     * @return			true, if content type is supported
     */
    boolean isPreferred(String mime);

    /**
     * Method returns true if handler can handle content via specified parameters (fires only if
     * isPreferred(mime) returns false for all handlers
     * @param mime		mime type of URL
     * @return			true, if content type is supported
     */
    boolean canHandleContent(String mime);

    /**
     * Method that will be used for content handling if isPreferred(mime) or canHandleContet(mime)
     * return true
     * @param url	url for content
     */
    void handleContent(URL url);
}
