package com.teamdev.jxbrowser.chromium.events;

import java.util.EventListener;

public interface LoadListener extends EventListener {
    void onStartLoadingFrame(StartLoadingEvent event);

    void onFinishLoadingFrame(FinishLoadingEvent event);

    void onFailLoadingFrame(FailLoadingEvent event);

    void onDocumentLoadedInFrame(FrameLoadEvent event);

    void onDocumentLoadedInMainFrame(LoadEvent event);
}
