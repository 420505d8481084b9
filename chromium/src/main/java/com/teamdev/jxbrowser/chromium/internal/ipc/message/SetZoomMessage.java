/*
 * Carries one raw int zoomFlag; no code here defines which values are valid, and the uid-only
 * constructor leaves it at 0.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

public class SetZoomMessage extends DataMessage {

    @MessageField
    private int zoomFlag;

    public SetZoomMessage(int uid) {
        super(uid);
    }

    public SetZoomMessage(int uid, int zoomFlag) {
        super(uid);
        this.zoomFlag = zoomFlag;
    }

    public int getZoomFlag() {
        return zoomFlag;
    }

    @Override
    public String toString() {
        // Prints the flag as a plain decimal int after the inherited type and uid, for example
        // zoomFlag=0 when built with the uid-only constructor.
        return "SetZoomMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", zoomFlag=" + zoomFlag +
                '}';
    }
}
