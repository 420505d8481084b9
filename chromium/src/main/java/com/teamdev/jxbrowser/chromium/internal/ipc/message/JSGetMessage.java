/*
 * Carries object and context UUIDs, a key, its value as a string, and an error code, all laid out
 * reflectively by DataMessage.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

import java.util.UUID;

public class JSGetMessage extends DataMessage {

    @MessageField
    public UUID objectId;
    @MessageField
    public UUID contextId;
    @MessageField
    public String key;
    @MessageField
    public String value;
    @MessageField
    public int errorCode;

}
