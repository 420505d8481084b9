package com.teamdev.jxbrowser.chromium.internal.ipc.message;

/**
 * A message with an empty body: its type says all.
 */
public class DisposePopupMessage extends DataMessage {

    public DisposePopupMessage(int uid) {
        super(uid);
    }

    @Override
    public String toString() {
        return "DisposePopupMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                '}';
    }
}
