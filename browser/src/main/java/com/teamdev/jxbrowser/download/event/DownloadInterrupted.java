package com.teamdev.jxbrowser.download.event;

import com.teamdev.jxbrowser.download.Download;
import com.teamdev.jxbrowser.download.internal.DownloadImpl;

/**
 * Tells that a download has been interrupted.
 */
public interface DownloadInterrupted extends DownloadEvent {

    @Override
    default Download download() {
        return DownloadImpl.with(cast().getDownloadId()).orElseThrow(IllegalStateException::new);
    }

    /**
     * Why the download was interrupted.
     */
    default DownloadInterruptReason reason() {
        return DownloadInterruptReason.forNumber(cast().getInterruptReasonValue());
    }

    private com.teamdev.jxbrowser.download.internal.rpc.DownloadInterrupted cast() {
        return (com.teamdev.jxbrowser.download.internal.rpc.DownloadInterrupted) this;
    }
}
