/*
 * Carries one checkForRepost flag; its field, constructors and toString mirror
 * ReloadIgnoringCacheMessage except for the class name in the output.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

public class ReloadMessage extends DataMessage {

    @MessageField
    private boolean checkForRepost;

    public ReloadMessage(int uid) {
        super(uid);
    }

    public ReloadMessage(int uid, boolean checkForRepost) {
        super(uid);
        this.checkForRepost = checkForRepost;
    }

    public boolean isCheckForRepost() {
        return checkForRepost;
    }

    @Override
    public String toString() {
        // When built with the uid-only constructor, the output ends with ",
        // checkForRepost=false}", since the boolean keeps its default.
        return "ReloadMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", checkForRepost=" + checkForRepost +
                '}';
    }
}
