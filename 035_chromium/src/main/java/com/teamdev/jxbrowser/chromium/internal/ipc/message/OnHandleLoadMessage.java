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
    @MessageField
    public boolean cancel;
}
