package com.teamdev.jxbrowser.chromium.events;

import java.util.EventListener;

public interface ZoomListener extends EventListener {
    void onZoomChanged(ZoomEvent event);
}
