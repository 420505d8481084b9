package com.teamdev.jxbrowser.chromium.internal.ipc.message;

/**
 * A message with an empty body: its type says all.
 */
public class OnWindowCloseMessage extends DataMessage {

    public OnWindowCloseMessage(int uid) {
        super(uid);
    }

    @Override
    public String toString() {
        return "OnWindowCloseMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                '}';
    }
}
