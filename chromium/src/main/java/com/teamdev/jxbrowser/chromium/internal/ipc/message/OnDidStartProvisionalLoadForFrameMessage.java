/*
 * Announces a load starting in a frame. It carries the frame's id and its parent's id, a
 * main-frame flag, the validated URL, and whether the page is an error page.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

public class OnDidStartProvisionalLoadForFrameMessage extends DataMessage {

    @MessageField
    private long frameId;

    @MessageField
    private long parentFrameId;

    @MessageField
    private boolean mainFrame;

    @MessageField
    private String validatedURL;

    @MessageField
    private boolean errorPage;

    /**
     * Assigns no data fields, leaving both ids 0, the URL null and both flags false.
     */
    public OnDidStartProvisionalLoadForFrameMessage(int uid) {
        super(uid);
    }

    /**
     * frameId and parentFrameId are adjacent longs, so swapping them compiles and silently stores
     * each id in the other's field.
     */
    public OnDidStartProvisionalLoadForFrameMessage(int uid, long frameId, long parentFrameId, boolean mainFrame, String validatedURL, boolean errorPage) {
        super(uid);
        this.frameId = frameId;
        this.parentFrameId = parentFrameId;
        this.mainFrame = mainFrame;
        this.validatedURL = validatedURL;
        this.errorPage = errorPage;
    }

    public long getFrameId() {
        return frameId;
    }

    /**
     * Returned as stored; nothing here checks it against frameId or ties it to mainFrame.
     */
    public long getParentFrameId() {
        return parentFrameId;
    }

    public boolean isMainFrame() {
        return mainFrame;
    }

    public String getValidatedURL() {
        return validatedURL;
    }

    public boolean isErrorPage() {
        return errorPage;
    }

    @Override
    public String toString() {
        return "OnDidStartProvisionalLoadForFrameMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", frameId=" + frameId +
                ", parentFrameId=" + parentFrameId +
                ", isMainFrame=" + mainFrame +
                ", validatedURL='" + validatedURL + '\'' +
                ", isErrorPage=" + errorPage +
                '}';
    }
}
