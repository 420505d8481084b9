/*
 * Carries only a frame id for OnDocumentLoadedInFrame, code 513; the full constructor sets it,
 * while the uid-only one leaves it 0.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

public class OnDocumentLoadedInFrameMessage extends DataMessage {
    @MessageField
    private long frameId;

    public OnDocumentLoadedInFrameMessage(int uid) {
        super(uid);
    }

    public OnDocumentLoadedInFrameMessage(int uid, long frameId) {
        super(uid);
        this.frameId = frameId;
    }

    public long getFrameId() {
        return frameId;
    }

    @Override
    public String toString() {
        return "OnDocumentLoadedInFrameMessage{" +
            "type=" + getType() +
            ", uid=" + getUID() +
            ", frameId=" + frameId +
            '}';
    }
}
