package com.teamdev.jxbrowser.chromium.internal.ipc.message;

import java.util.UUID;

//Used on native to java sending context
public class OnDidCreateScriptContextMessage extends DataMessage {
    /**
     * This message is MessageType id 558 and is flagged synchronous, which only ids above 500
     * allow.
     */
    @MessageField
    public long frameId;
    @MessageField
    public long worldId;
    @MessageField
    public UUID contextId;
    @MessageField
    public boolean isMainFrame;
}
