package com.teamdev.jxbrowser.chromium.events;

/**
 * Empty implementation of LoadListener, to override only the events of interest.
 */
public abstract class LoadAdapter implements LoadListener {
    @Override
    public void onStartLoadingFrame(StartLoadingEvent event) {
    }

    @Override
    public void onFinishLoadingFrame(FinishLoadingEvent event) {
    }

    @Override
    public void onFailLoadingFrame(FailLoadingEvent event) {
    }

    @Override
    public void onDocumentLoadedInFrame(FrameLoadEvent event) {
    }

    @Override
    public void onDocumentLoadedInMainFrame(LoadEvent event) {
    }
}
