/*
 * Carries an object and context id, a properties string, an own-properties flag and an error code;
 * the UUIDs travel as text.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

import java.util.UUID;

public class JSGetKeysMessage extends DataMessage {

    @MessageField
    public UUID objectId;
    @MessageField
    public UUID contextId;
    @MessageField
    public String properties;
    @MessageField
    public boolean ownProperties;
    @MessageField
    public int errorCode;

}
