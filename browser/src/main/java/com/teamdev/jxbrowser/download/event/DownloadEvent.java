package com.teamdev.jxbrowser.download.event;

import com.teamdev.jxbrowser.download.Download;
import com.teamdev.jxbrowser.event.Event;

/**
 * An event of a download.
 */
public interface DownloadEvent extends Event {

    /**
     * The download this event happened in.
     */
    Download download();
}
