package com.teamdev.jxbrowser.chromium.internal.ipc.message;

import java.util.UUID;

//Used on native to java sending context
public class OnDidRemoveScriptContextMessage extends DataMessage {
    /**
     * Sent as MessageType id 568, a callback flagged synchronous.
     */
    @MessageField
    public UUID contextId;
}
