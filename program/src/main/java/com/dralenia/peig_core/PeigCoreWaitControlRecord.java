/*
 * Plain mutable holder for a wait or display request: a waiting flag, a display flag, a
 * WaitMessage command, a delay and the personal object type and method it concerns. It has no
 * logic; it starts as not waiting, not displaying, unknown command, delay -1 and unknown object
 * type and method until its setters are called.
 */
package com.dralenia.peig_core;

import com.dralenia.peig_core.enums.EOPTypeName;
import com.dralenia.peig_core.enums.PeigObjectMethod;
import com.dralenia.peig_core.enums.WaitMessage;

public class PeigCoreWaitControlRecord {

    private boolean isWaitingRequest = false;
    private boolean isDisplayRequest = false;
    /**
     * Read and written through setCommand and getCommand.
     */
    private WaitMessage commandIndex = WaitMessage.WAIT_MESSAGE_UNKNOWN;
    /**
     * Stays at -1 until setDelay is called, so readers can tell an unset delay from one set to
     * zero or more.
     */
    private int delay = -1;
    private EOPTypeName personalObjectType = EOPTypeName.EOP_TYPE_UNKNOWN;
    private PeigObjectMethod personalObjectMethod = PeigObjectMethod.POM_UNKNOWN;

    public void setWaitingRequest(boolean value) {
        isWaitingRequest = value;
    }

    public boolean isWaitingRequest() {
        return isWaitingRequest;
    }

    public void setCommand(WaitMessage value) {
        this.commandIndex = value;
    }

    public WaitMessage getCommand() {
        return commandIndex;
    }

    public void setDelay(int value) {
        this.delay = value;
    }

    public int getDelay() {
        return delay;
    }

    public void setPersonalObjectType(EOPTypeName value) {
        this.personalObjectType = value;
    }

    public EOPTypeName getPersonalObjectType() {
        return personalObjectType;
    }

    public void setPersonalObjectMethod(PeigObjectMethod value) {
        this.personalObjectMethod = value;
    }

    public PeigObjectMethod getPersonalObjectMethod() {
        return personalObjectMethod;
    }

    public void setDisplayRequest(boolean value) {
        this.isDisplayRequest = value;
    }

    public boolean isDisplayRequest() {
        return isDisplayRequest;
    }
}
