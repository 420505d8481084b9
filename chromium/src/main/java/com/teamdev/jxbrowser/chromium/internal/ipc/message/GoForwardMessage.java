package com.teamdev.jxbrowser.chromium.internal.ipc.message;

/**
 * A message with an empty body: its type says all.
 */
public class GoForwardMessage extends DataMessage {

    public GoForwardMessage(int uid) {
        super(uid);
    }

    @Override
    public String toString() {
        return "GoForwardMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                '}';
    }
}
