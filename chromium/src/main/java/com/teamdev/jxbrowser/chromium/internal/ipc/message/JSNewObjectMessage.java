/*
 * Carries only object and context UUIDs and an error code, so its body is small.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

import java.util.UUID;

public class JSNewObjectMessage extends DataMessage {

    @MessageField
    public UUID objectId;
    @MessageField
    public UUID contextId;
    @MessageField
    public int errorCode;

}
