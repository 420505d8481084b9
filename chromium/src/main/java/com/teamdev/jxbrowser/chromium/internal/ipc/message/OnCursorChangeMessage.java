/*
 * Carries a single cursor type as a raw int; unlike the disposition in OnAddNewContentsMessage,
 * nothing here decodes it into an enum.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

public class OnCursorChangeMessage extends DataMessage {
    @MessageField
    private int cursorType;

    /**
     * Assigns no cursor type itself, leaving the default 0.
     */
    public OnCursorChangeMessage(int uid) {
        super(uid);
    }

    public OnCursorChangeMessage(int uid, int cursorType) {
        super(uid);
        this.cursorType = cursorType;
    }

    public int getCursorType() {
        return cursorType;
    }

    @Override
    public String toString() {
        return "OnCursorChangeMessage{" +
            "type=" + getType() +
            ", uid=" + getUID() +
            ", cursorType=" + cursorType +
            '}';
    }
}
