package com.teamdev.jxbrowser.chromium.internal.ipc.message;

/**
 * A message with an empty body: its type says all.
 */
public class ShutdownMessage extends DataMessage {

    public ShutdownMessage(int uid) {
        super(uid);
    }

    @Override
    public String toString() {
        return "ShutdownMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                '}';
    }
}
