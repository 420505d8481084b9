package com.teamdev.jxbrowser.chromium.internal.ipc.message;

/**
 * A message with an empty body: its type says all.
 */
public class GoBackMessage extends DataMessage {

    public GoBackMessage(int uid) {
        super(uid);
    }

    @Override
    public String toString() {
        return "GoBackMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                '}';
    }
}
