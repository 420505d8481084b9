/*
 * Carries one checkForRepost flag and is built exactly like ReloadMessage, so only the class tells
 * the two apart.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

public class ReloadIgnoringCacheMessage extends DataMessage {

    @MessageField
    private boolean checkForRepost;

    /**
     * checkForRepost starts false here and stays false, since the class has no setter.
     */
    public ReloadIgnoringCacheMessage(int uid) {
        super(uid);
    }

    public ReloadIgnoringCacheMessage(int uid, boolean checkForRepost) {
        super(uid);
        this.checkForRepost = checkForRepost;
    }

    public boolean isCheckForRepost() {
        return checkForRepost;
    }

    @Override
    public String toString() {
        return "ReloadIgnoringCacheMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", checkForRepost=" + checkForRepost +
                '}';
    }
}
