/*
 * Carries one authentication request's details to a dialog handler and carries the user's answer
 * back. The browser, URL, host, port, scheme, realm and proxy flag are fixed at construction,
 * while username and password stay null until someone sets them.
 */
package com.teamdev.jxbrowser.chromium;

public class AuthDialogParams {
    private final int port;

    private final String url;

    private final String host;

    private final String scheme;

    private final String realm;

    private final boolean proxy;

    /**
     * Username and password are the only mutable fields. They start null, are filled by whoever
     * answers the request, and are then read back through the getters.
     */
    private String username;

    private String password;

    private final Browser browser;

    /**
     * The parameter order differs from the field order: port comes after host, and isProxy comes
     * before scheme and realm.
     */
    public AuthDialogParams(Browser browser, String url, String host, int port, boolean isProxy, String scheme, String realm) {
        this.browser = browser;
        this.port = port;
        this.host = host;
        this.url = url;
        this.proxy = isProxy;
        this.scheme = scheme;
        this.realm = realm;
    }

    public Browser getBrowser() {
        return browser;
    }

    public int getPort() {
        return port;
    }

    public String getHost() {
        return host;
    }

    public String getURL() {
        return url;
    }

    public boolean isProxy() {
        return proxy;
    }

    public String getScheme() {
        return scheme;
    }

    public String getRealm() {
        return realm;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Includes username and password exactly as set, so the output shows the password text; a
     * field never set prints as null.
     */
    @Override
    public String toString() {
        return "AuthDialogParams{" +
                "port=" + port +
                ", url='" + url + '\'' +
                ", host='" + host + '\'' +
                ", scheme='" + scheme + '\'' +
                ", realm='" + realm + '\'' +
                ", isProxy=" + proxy +
                ", username='" + username + '\'' +
                ", password='" + password + '\'' +
                '}';
    }
}
