/*
 * Carries a double zoom level, a remember flag and a URL. The values are stored without checks, so
 * negative or NaN levels pass through unchanged.
 */
package com.teamdev.jxbrowser.chromium.internal.ipc.message;

public class OnZoomChangedMessage extends DataMessage {

    @MessageField
    private double zoomLevel;
    @MessageField
    private boolean remember;
    @MessageField
    private String url;

    public OnZoomChangedMessage(int uid) {
        super(uid);
    }

    public OnZoomChangedMessage(int uid, double zoomLevel, boolean remember,
                                String url) {
        super(uid);
        this.zoomLevel = zoomLevel;
        this.remember = remember;
        this.url = url;
    }

    public double getZoomLevel() {
        return zoomLevel;
    }

    public boolean isRemember() {
        return remember;
    }

    public String getURL() {
        return url;
    }

    @Override
    public String toString() {
        // Doubles go through Java's string conversion, so a level of 1 prints as zoomLevel=1.0 and
        // 0 as zoomLevel=0.0; a null url prints as url='null'.
        return "OnZoomChangedMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", zoomLevel=" + zoomLevel +
                ", remember=" + remember +
                ", url='" + url + '\'' +
                '}';
    }
}
