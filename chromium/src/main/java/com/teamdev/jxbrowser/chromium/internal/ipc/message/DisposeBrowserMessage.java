package com.teamdev.jxbrowser.chromium.internal.ipc.message;

/**
 * A message with an empty body: its type says all.
 */
public class DisposeBrowserMessage extends DataMessage {

    public DisposeBrowserMessage(int uid) {
        super(uid);
    }

    @Override
    public String toString() {
        return "DisposeBrowserMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                '}';
    }
}
