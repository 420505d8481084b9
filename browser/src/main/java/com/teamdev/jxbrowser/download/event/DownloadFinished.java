package com.teamdev.jxbrowser.download.event;

import com.teamdev.jxbrowser.download.Download;
import com.teamdev.jxbrowser.download.internal.DownloadImpl;

/**
 * Tells that a download has finished.
 */
public interface DownloadFinished extends DownloadEvent {

    @Override
    default Download download() {
        return DownloadImpl.with(cast().getDownloadId()).orElseThrow(IllegalStateException::new);
    }

    private com.teamdev.jxbrowser.download.internal.rpc.DownloadFinished cast() {
        return (com.teamdev.jxbrowser.download.internal.rpc.DownloadFinished) this;
    }
}
