/*
 * Holds the same five failure fields as OnDidFailLoadMessage (frame id, main-frame flag, validated
 * URL, error code and description), but for OnDidFailProvisionalLoad, code 510.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

public class OnDidFailProvisionalLoadMessage extends DataMessage {
    @MessageField
    private long frameId;

    @MessageField
    private boolean mainFrame;

    @MessageField
    private String validatedURL;

    @MessageField
    private int errorCode;

    @MessageField
    private String errorDescription;

    public OnDidFailProvisionalLoadMessage(int uid) {
        super(uid);
    }

    /**
     * mainFrame comes before validatedURL here, the reverse of the constructor in
     * OnDidFailLoadMessage; keep each class's own order when building either.
     */
    public OnDidFailProvisionalLoadMessage(int uid, long frameId, boolean mainFrame, String validatedURL, int errorCode, String errorDescription) {
        super(uid);
        this.frameId = frameId;
        this.mainFrame = mainFrame;
        this.validatedURL = validatedURL;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public long getFrameId() {
        return frameId;
    }

    public boolean isMainFrame() {
        return mainFrame;
    }

    public String getValidatedURL() {
        return validatedURL;
    }

    /**
     * Returns the code unchanged; when only the uid constructor ran, it is 0 and errorDescription
     * is null.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    @Override
    public String toString() {
        return "OnDidFailProvisionalLoadMessage{" +
            "type=" + getType() +
            ", uid=" + getUID() +
            ", frameId=" + frameId +
            ", isMainFrame=" + mainFrame +
            ", validatedURL='" + validatedURL + '\'' +
            ", errorCode=" + errorCode +
            ", errorDescription='" + errorDescription + '\'' +
            '}';
    }
}
