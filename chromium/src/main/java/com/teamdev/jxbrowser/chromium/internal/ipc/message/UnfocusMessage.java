package com.teamdev.jxbrowser.chromium.internal.ipc.message;

/**
 * A message with an empty body: its type says all.
 */
public class UnfocusMessage extends DataMessage {

    public UnfocusMessage(int uid) {
        super(uid);
    }

    @Override
    public String toString() {
        return "UnfocusMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                '}';
    }
}
