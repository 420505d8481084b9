/*
 * Carries a frame name, a target URL and a shouldCreate flag. Unlike the two strings, shouldCreate
 * has a setter, so any holder of the message can change the flag after construction.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

public class OnShouldCreateWebContentsMessage extends DataMessage {

    @MessageField
    private String frameName;
    @MessageField
    private String targetUrl;
    @MessageField
    private boolean shouldCreate;

    public OnShouldCreateWebContentsMessage(int uid) {
        super(uid);
    }

    public OnShouldCreateWebContentsMessage(int uid, String frameName,
                                            String targetUrl,
                                            boolean shouldCreate) {
        super(uid);
        this.frameName = frameName;
        this.targetUrl = targetUrl;
        this.shouldCreate = shouldCreate;
    }

    public String getFrameName() {
        return frameName;
    }

    public String getTargetURL() {
        return targetUrl;
    }

    public boolean isShouldCreate() {
        return shouldCreate;
    }

    /**
     * Overwrites the flag in place; any code holding the same instance sees the new value, and a
     * later toString reports it.
     */
    public void setShouldCreate(boolean shouldCreate) {
        this.shouldCreate = shouldCreate;
    }

    @Override
    public String toString() {
        return "OnShouldCreateWebContentsMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", frameName='" + frameName + '\'' +
                ", targetURL='" + targetUrl + '\'' +
                ", shouldCreate=" + shouldCreate +
                '}';
    }
}
