/*
 * Carries two raw ints, a termination status and an error code, for OnRenderViewGone, code 505;
 * neither is decoded here.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

public class OnRenderViewGoneMessage extends DataMessage {
    @MessageField
    private int terminationStatus;

    @MessageField
    private int errorCode;

    /**
     * Assigns neither code, so both stay 0.
     */
    public OnRenderViewGoneMessage(int uid) {
        super(uid);
    }

    public OnRenderViewGoneMessage(int uid, int terminationStatus, int errorCode) {
        super(uid);
        this.terminationStatus = terminationStatus;
        this.errorCode = errorCode;
    }

    public int getTerminationStatus() {
        return terminationStatus;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        // Omits type and uid, printing only the two codes.
        return "OnRenderViewGoneMessage{" +
                "terminationStatus=" + terminationStatus +
                ", errorCode=" + errorCode +
                '}';
    }
}
