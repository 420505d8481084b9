package com.teamdev.jxbrowser.chromium.internal.ipc.message;

/**
 * A message with an empty body: its type says all.
 */
public class OnRenderViewDestroyedMessage extends DataMessage {

    public OnRenderViewDestroyedMessage(int uid) {
        super(uid);
    }

    @Override
    public String toString() {
        return "OnRenderViewDestroyedMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                '}';
    }
}
