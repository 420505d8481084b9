/*
 * Holds the values of one authentication dialog event as a flat record: a dialog id, a URL, host,
 * port, scheme and realm, a proxy flag, and a user name and password. Each payload field is marked
 * @MessageField. The class has no setters, so after construction it only hands the stored values
 * back through its getters.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

public class OnRunAuthDialogMessage extends DataMessage {

    @MessageField
    private int dialogId;
    @MessageField
    private String url;
    @MessageField
    private int port;
    @MessageField
    private String host;
    @MessageField
    private String scheme;
    @MessageField
    private String realm;
    @MessageField
    private boolean proxy;
    @MessageField
    private String username;
    @MessageField
    private String password;

    /**
     * Leaves every payload field at its Java default: dialogId and port are 0, proxy is false, and
     * each string is null.
     */
    public OnRunAuthDialogMessage(int uid) {
        super(uid);
    }

    /**
     * Stores each argument as given, with no null or range checks; there are no setters, so these
     * values stay fixed once this constructor returns.
     */
    public OnRunAuthDialogMessage(int uid, int dialogId, String url,
                                  int port, String host, String scheme,
                                  String realm, boolean proxy,
                                  String username, String password) {
        super(uid);
        this.dialogId = dialogId;
        this.url = url;
        this.port = port;
        this.host = host;
        this.scheme = scheme;
        this.realm = realm;
        this.proxy = proxy;
        this.username = username;
        this.password = password;
    }

    public int getDialogID() {
        return dialogId;
    }

    public String getURL() {
        return url;
    }

    public int getPort() {
        return port;
    }

    public String getHost() {
        return host;
    }

    public String getScheme() {
        return scheme;
    }

    public String getRealm() {
        return realm;
    }

    public boolean isProxy() {
        return proxy;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, so a null field prints as 'null', the same text a
        // literal "null" string would give.
        return "OnRunAuthDialogMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", dialogId=" + dialogId +
                ", url='" + url + '\'' +
                ", port=" + port +
                ", host='" + host + '\'' +
                ", scheme='" + scheme + '\'' +
                ", realm='" + realm + '\'' +
                ", isProxy=" + proxy +
                ", username='" + username + '\'' +
                ", password='" + password + '\'' +
                '}';
    }
}
