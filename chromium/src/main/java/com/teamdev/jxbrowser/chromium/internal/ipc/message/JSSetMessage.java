/*
 * Carries object and context UUIDs, a key, an int index, a value string and an error code; the two
 * ints add four bytes each.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

import java.util.UUID;

public class JSSetMessage extends DataMessage {

    @MessageField
    public UUID objectId;
    @MessageField
    public UUID contextId;
    @MessageField
    public String key;
    @MessageField
    public int index;
    @MessageField
    public String value;
    @MessageField
    public int errorCode;

}
