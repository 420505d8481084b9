package com.teamdev.jxbrowser.chromium.events;

import com.teamdev.jxbrowser.chromium.Browser;

public class ZoomEvent extends BrowserEvent {
    private final double zoomLevel;
    private final boolean remember;
    private final String url;

    public ZoomEvent(Browser browser, double zoomLevel, boolean remember, String url) {
        super(browser);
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
}
