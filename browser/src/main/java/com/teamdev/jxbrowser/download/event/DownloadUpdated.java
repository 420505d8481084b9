package com.teamdev.jxbrowser.download.event;

import com.teamdev.jxbrowser.download.Download;
import com.teamdev.jxbrowser.download.internal.DownloadImpl;
import com.teamdev.jxbrowser.ui.Progress;
import java.util.Optional;

/**
 * Tells how far a download has got.
 */
public interface DownloadUpdated extends DownloadEvent {

    @Override
    default Download download() {
        return DownloadImpl.with(cast().getDownloadId()).orElseThrow(IllegalStateException::new);
    }

    /**
     * The size of the file in bytes, or -1 when it is unknown.
     */
    default long totalBytes() {
        return cast().getTotalBytes();
    }

    /**
     * The bytes received so far.
     */
    default long receivedBytes() {
        return cast().getReceivedBytes();
    }

    /**
     * The speed of the download in bytes per second.
     */
    default long currentSpeed() {
        return cast().getCurrentSpeed();
    }

    /**
     * The part of the file received so far, or empty when the size of the file is unknown.
     */
    default Optional<Progress> progress() {
        return cast().hasProgress() ? Optional.of(cast().getProgress()) : Optional.empty();
    }

    private com.teamdev.jxbrowser.download.internal.rpc.DownloadUpdated cast() {
        return (com.teamdev.jxbrowser.download.internal.rpc.DownloadUpdated) this;
    }
}
