package com.teamdev.jxbrowser.chromium.internal.ipc.message;

/**
 * A message with an empty body: its type says all.
 */
public class OnRenderViewCreatedMessage extends DataMessage {

    public OnRenderViewCreatedMessage(int uid) {
        super(uid);
    }

    @Override
    public String toString() {
        return "OnRenderViewCreatedMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                '}';
    }
}
