/*
 * Carries object, function and context UUIDs, a frame id, argument text, result and error strings,
 * and an error code, each written in the order getDeclaredFields reports.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

import java.util.UUID;

public class JSInvokeFunctionMessage extends DataMessage {

    @MessageField
    public UUID objectId;
    @MessageField
    public UUID functionId;
    @MessageField
    public UUID contextId;
    @MessageField
    public long frameId;
    @MessageField
    public String args;
    @MessageField
    public String result;
    @MessageField
    public String error;
    @MessageField
    public int errorCode;

}
