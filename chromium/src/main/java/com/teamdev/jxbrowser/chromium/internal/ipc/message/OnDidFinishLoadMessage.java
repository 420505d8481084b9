/*
 * Reports a finished load for one frame by frame id, validated URL and a main-frame flag, paired
 * with OnDidFinishLoad, code 509.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

public class OnDidFinishLoadMessage extends DataMessage {

    @MessageField
    private long frameId;

    @MessageField
    private String validatedURL;

    @MessageField
    private boolean mainFrame;

    /**
     * Assigns no data fields, leaving frameId 0, validatedURL null and mainFrame false.
     */
    public OnDidFinishLoadMessage(int uid) {
        super(uid);
    }

    public OnDidFinishLoadMessage(int uid, long frameId, String validatedURL, boolean mainFrame) {
        super(uid);
        this.frameId = frameId;
        this.validatedURL = validatedURL;
        this.mainFrame = mainFrame;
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

    @Override
    public String toString() {
        // Prints isMainFrame before validatedURL, which is not the field order.
        return "OnDidFinishLoadMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", frameId=" + frameId +
                ", isMainFrame=" + mainFrame +
                ", validatedURL='" + validatedURL + '\'' +
                '}';
    }
}
