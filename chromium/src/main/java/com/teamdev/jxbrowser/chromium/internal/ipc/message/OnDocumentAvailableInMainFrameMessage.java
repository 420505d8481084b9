package com.teamdev.jxbrowser.chromium.internal.ipc.message;

/**
 * A message with an empty body: its type says all.
 */
public class OnDocumentAvailableInMainFrameMessage extends DataMessage {

    public OnDocumentAvailableInMainFrameMessage(int uid) {
        super(uid);
    }

    @Override
    public String toString() {
        return "OnDocumentAvailableInMainFrameMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                '}';
    }
}
