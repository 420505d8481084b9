/*
 * Holds a single loading flag for the IsLoading message type, code 10 in MessageType, alongside
 * the uid handed to DataMessage.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

public class IsLoadingMessage extends DataMessage {
    @MessageField
    private boolean loading;

    /**
     * Assigns no flag itself, so loading keeps its default false here.
     */
    public IsLoadingMessage(int uid) {
        super(uid);
    }

    public IsLoadingMessage(int uid, boolean loading) {
        super(uid);
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public String toString() {
        return "IsLoadingMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", loading=" + loading +
                '}';
    }
}
