/*
 * Carries content to be loaded directly: the data with its mime type, text encoding and base URL,
 * plus a frame id. MessageType pairs this class with LoadHTML, code 20, and the class offers
 * getters but no setters.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

public class LoadDataMessage extends DataMessage {
    @MessageField
    private String data;

    @MessageField
    private String mimeType;

    @MessageField
    private String textEncoding;

    @MessageField
    private String baseURL;

    @MessageField
    private long frameId;

    public LoadDataMessage(int uid) {
        super(uid);
    }

    /**
     * The four String parameters are adjacent, so a call that passes them out of order still
     * compiles; keep data, mimeType, textEncoding, baseURL in this order.
     */
    public LoadDataMessage(int uid, String data, String mimeType, String textEncoding, String baseURL, long frameId) {
        super(uid);
        this.data = data;
        this.mimeType = mimeType;
        this.textEncoding = textEncoding;
        this.baseURL = baseURL;
        this.frameId = frameId;
    }

    public String getData() {
        return data;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getTextEncoding() {
        return textEncoding;
    }

    public String getBaseURL() {
        return baseURL;
    }

    public long getFrameId() {
        return frameId;
    }

    @Override
    public String toString() {
        return "LoadDataMessage{" +
            "type=" + getType() +
            ", uid=" + getUID() +
            ", data='" + data + '\'' +
            ", mimeType='" + mimeType + '\'' +
            ", textEncoding='" + textEncoding + '\'' +
            ", baseURL='" + baseURL + '\'' +
            ", frameId=" + frameId +
            '}';
    }
}
