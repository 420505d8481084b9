package com.teamdev.jxbrowser.chromium.internal.ipc.message;

/**
 * A message with an empty body: its type says all.
 */
public class StopMessage extends DataMessage {

    public StopMessage(int uid) {
        super(uid);
    }

    @Override
    public String toString() {
        return "StopMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                '}';
    }
}
