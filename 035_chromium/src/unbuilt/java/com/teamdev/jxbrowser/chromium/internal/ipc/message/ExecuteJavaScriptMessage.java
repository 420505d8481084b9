/*
 * Holds a frame id, script text, a flag for whether a value comes back, and that value as a
 * string, all sent as annotated fields.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

public class ExecuteJavaScriptMessage extends DataMessage {

    @MessageField
    public long frameId;
    @MessageField
    public String javaScript;
    @MessageField
    public boolean hasReturnValue;
    @MessageField
    public String returnValue;

}
