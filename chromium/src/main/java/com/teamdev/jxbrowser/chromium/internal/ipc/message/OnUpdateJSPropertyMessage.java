/*
 * Carries the result of updating a JavaScript property on a Java object in a given context: the
 * property's name and value, plus an error message.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

import java.util.UUID;

public class OnUpdateJSPropertyMessage extends DataMessage {
    @MessageField
    public long javaObjectId;
    
    @MessageField
    public UUID contextId;
    
    @MessageField
    public String propertyName;
    
    @MessageField
    public String propertyValue;
    
    @MessageField
    public String errorMessage;
}
