/*
 * Reports a failed load for one frame: the frame id, the validated URL, whether it is the main
 * frame, and an error code with its description.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

public class OnDidFailLoadMessage extends DataMessage {
    @MessageField
    private long frameId;

    @MessageField
    private String validatedURL;

    @MessageField
    private boolean mainFrame;

    @MessageField
    private int errorCode;

    @MessageField
    private String errorDescription;

    public OnDidFailLoadMessage(int uid) {
        super(uid);
    }

    /**
     * Parameter order differs from OnDidFailProvisionalLoadMessage, which takes mainFrame before
     * validatedURL; the types differ, so a mix-up fails to compile rather than storing wrong data.
     */
    public OnDidFailLoadMessage(int uid, long frameId, String validatedURL, boolean mainFrame, int errorCode, String errorDescription) {
        super(uid);
        this.frameId = frameId;
        this.validatedURL = validatedURL;
        this.mainFrame = mainFrame;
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
     * Returns the code as stored, with no mapping to a named error; errorDescription is a separate
     * string, not built from the code.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    @Override
    public String toString() {
        return "OnDidFailLoadMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", frameId=" + frameId +
                ", validatedURL='" + validatedURL + '\'' +
                ", isMainFrame=" + mainFrame +
                ", errorCode=" + errorCode +
                ", errorDescription='" + errorDescription + '\'' +
                '}';
    }
}
