package com.teamdev.jxbrowser.chromium.internal.ipc.message;

/**
 * The zoom step that SetZoomMessage carries.
 */
public enum PageZoom {
    PAGE_ZOOM_OUT(-1),
    PAGE_ZOOM_RESET(0),
    PAGE_ZOOM_IN(1);

    private final int value;

    PageZoom(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
