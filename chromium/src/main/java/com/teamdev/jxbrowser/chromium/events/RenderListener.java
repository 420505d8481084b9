package com.teamdev.jxbrowser.chromium.events;

import java.util.EventListener;

public interface RenderListener extends EventListener {
    void onRenderCreated(RenderEvent event);

    void onRenderGone(RenderEvent event);
}
