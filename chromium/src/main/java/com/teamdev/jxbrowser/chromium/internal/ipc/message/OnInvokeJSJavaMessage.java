/*
 * Holds fields for calling a named method on a Java object id within a script context UUID, plus
 * string parameters, return value and error message.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

import java.util.UUID;

public class OnInvokeJSJavaMessage extends DataMessage {
    @MessageField
    public long javaObjectId;
    @MessageField
    public UUID contextId;
    @MessageField
    public String methodName;
    @MessageField
    public String parameters;
    @MessageField
    public String returnValue;
    @MessageField
    public String errorMessage;
}
