package com.teamdev.jxbrowser.chromium.internal.ipc.message;

import java.util.UUID;

/**
 * The engine asks for the class name of a Java object a page holds; the library fills in
 * objectType, or errorMessage when the context holds no such object.
 */
public class OnGetObjectTypeMessage extends DataMessage {
    @MessageField
    public long objectId;
    @MessageField
    public UUID contextId;
    @MessageField
    public String objectType;
    @MessageField
    public String errorMessage;
}
