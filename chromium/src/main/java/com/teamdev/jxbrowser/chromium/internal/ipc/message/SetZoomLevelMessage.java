/*
 * Carries one double zoom level, stored without a range check; the uid-only constructor leaves it
 * at 0.0.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

public class SetZoomLevelMessage extends DataMessage {

    @MessageField
    private double zoomLevel;

    public SetZoomLevelMessage(int uid) {
        super(uid);
    }

    public SetZoomLevelMessage(int uid, double zoomLevel) {
        super(uid);
        this.zoomLevel = zoomLevel;
    }

    public double getZoomLevel() {
        return zoomLevel;
    }

    @Override
    public String toString() {
        // A level of 2.5 prints as zoomLevel=2.5, and a level of 2 prints as zoomLevel=2.0.
        return "SetZoomLevelMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", zoomLevel=" + zoomLevel +
                '}';
    }
}
