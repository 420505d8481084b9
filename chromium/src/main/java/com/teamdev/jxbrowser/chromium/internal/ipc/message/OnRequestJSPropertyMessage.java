/*
 * Holds fields for reading a named property of a Java object id within a script context UUID, an
 * isField flag, and return or error strings.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

import java.util.UUID;

public class OnRequestJSPropertyMessage extends DataMessage {
    @MessageField
    public long javaObjectId;
    @MessageField
    public UUID contextId;
    @MessageField
    public String propertyName;
    @MessageField
    public boolean isField;
    @MessageField
    public String returnValue;
    @MessageField
    public String errorMessage;
}
