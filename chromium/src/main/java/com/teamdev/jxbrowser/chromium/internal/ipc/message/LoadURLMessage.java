package com.teamdev.jxbrowser.chromium.internal.ipc.message;

/**
 * Carries a url and the frameId of the target frame, and for a post the extra headers and the
 * body.
 */
public class LoadURLMessage extends DataMessage {
    @MessageField
    private String url;

    @MessageField
    private long frameId;

    @MessageField
    private String headers;

    @MessageField
    private byte[] postData;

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

    /**
     * A load that sends postData as the request body, with the given extra headers.
     */
    public LoadURLMessage(int uid, String url, long frameId, String headers, byte[] postData) {
        this(uid, url, frameId);
        this.headers = headers;
        this.postData = postData;
    }

    public String getHeaders() {
        return headers;
    }

    public byte[] getPostData() {
        return postData;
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
            ", headers='" + headers + '\'' +
            '}';
    }
}
