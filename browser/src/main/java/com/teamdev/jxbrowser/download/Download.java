package com.teamdev.jxbrowser.download;

import com.teamdev.jxbrowser.download.event.DownloadEvent;
import com.teamdev.jxbrowser.event.Observable;

/**
 * A file being downloaded.
 */
public interface Download extends Observable<DownloadEvent> {

    /**
     * What the download fetches.
     */
    DownloadTarget target();

    /**
     * The state of the download.
     */
    DownloadState state();

    /**
     * Pauses the download.
     */
    void pause();

    /**
     * Resumes the download.
     */
    void resume();

    /**
     * Cancels the download.
     */
    void cancel();

    boolean isPaused();
}
