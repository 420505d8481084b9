/*
 * Carries object and context UUIDs, the key to remove, and an error code, each sent as a
 * length-prefixed or fixed-width field.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

import java.util.UUID;

public class JSRemoveMessage extends DataMessage {

    @MessageField
    public UUID objectId;
    @MessageField
    public UUID contextId;
    @MessageField
    public String key;
    @MessageField
    public int errorCode;

}
