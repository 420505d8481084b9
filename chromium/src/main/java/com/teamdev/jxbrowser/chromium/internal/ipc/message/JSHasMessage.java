/*
 * Carries object and context UUIDs, a key, a flag for whether that key is present, and an error
 * code in its body.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

import java.util.UUID;

public class JSHasMessage extends DataMessage {

    @MessageField
    public UUID objectId;
    @MessageField
    public UUID contextId;
    @MessageField
    public String key;
    @MessageField
    public boolean hasKey;
    @MessageField
    public int errorCode;

}
