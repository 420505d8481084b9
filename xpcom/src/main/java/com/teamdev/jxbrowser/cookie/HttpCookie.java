package com.teamdev.jxbrowser.cookie;

/**
 * An HTTP cookie, as a cookie storage lists and sets it.
 */
public interface HttpCookie {

    String getName();

    String getValue();

    /**
     * @return the host the cookie is sent to; with a leading dot, also that domain's sub-hosts
     */
    String getDomain();

    String getPath();

    /**
     * @return whether the cookie is sent over secure connections only
     */
    boolean isSecure();
}
