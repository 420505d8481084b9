/*
 * Carries a page load's URL, load type, load policy and redirect, main-frame and back-forward
 * flags, plus a cancel flag for the handler to set through setCancel.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

/**
 * Bound to MessageType OnHandleLoad, id 531, which is flagged synchronous.
 */
public class OnHandleLoadMessage extends DataMessage {
    @MessageField
    public String url;
    @MessageField
    public int loadType;
    @MessageField
    public int loadPolicy;
    @MessageField
    public boolean isRedirect;
    @MessageField
    public boolean isMainFrame;
    @MessageField
    public boolean isBackForward;
    /**
     * Cancel is the only field this class can change; the others are only read here.
     */
    @MessageField
    public boolean cancel;

    /**
     * The uid is passed unchanged to DataMessage.
     */
    public OnHandleLoadMessage(int uid) {
        super(uid);
    }

    public String getURL() {
        return url;
    }

    public int getLoadType() {
        return loadType;
    }

    public int getLoadPpolicy() {
        return loadPolicy;
    }

    public boolean isRedirect() {
        return isRedirect;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
