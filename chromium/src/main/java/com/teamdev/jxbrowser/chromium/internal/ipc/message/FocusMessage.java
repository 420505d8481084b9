package com.teamdev.jxbrowser.chromium.internal.ipc.message;

/**
 * A message with an empty body: its type says all.
 */
public class FocusMessage extends DataMessage {

    public FocusMessage(int uid) {
        super(uid);
    }

    @Override
    public String toString() {
        return "FocusMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                '}';
    }
}
