package com.teamdev.jxbrowser.chromium.internal.ipc.message;

/**
 * Carries a url and the frameId of the target frame.
 */
public class LoadURLMessage extends DataMessage {
    @MessageField
    private String url;

    @MessageField
    private long frameId;

    /**
     * Leaves url null and frameId 0.
     */
    public LoadURLMessage(int uid) {
        super(uid);
    }

    public LoadURLMessage(int uid, String url, long frameId) {
        super(uid);
        this.url = url;
        this.frameId = frameId;
    }

    public String getURL() {
        return url;
    }

    public long getFrameId() {
        return frameId;
    }

    @Override
    public String toString() {
        return "LoadURLMessage{" +
            "type=" + getType() +
            ", uid=" + getUID() +
            ", url='" + url + '\'' +
            ", frameId=" + frameId +
            '}';
    }
}
