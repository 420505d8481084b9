package com.teamdev.jxbrowser.download;

import com.teamdev.jxbrowser.net.MimeType;

/**
 * What a download fetches: the URL, the MIME type and the suggested file name.
 */
public interface DownloadTarget {

    /**
     * The URL of the file.
     */
    default String url() {
        return cast().getUrl();
    }

    /**
     * The MIME type of the file.
     */
    default MimeType mimeType() {
        return cast().getMimeType();
    }

    /**
     * The file name the server or the page suggests.
     */
    default String suggestedFileName() {
        return cast().getSuggestedFileName().getValue();
    }

    private com.teamdev.jxbrowser.download.internal.rpc.DownloadTarget cast() {
        return (com.teamdev.jxbrowser.download.internal.rpc.DownloadTarget) this;
    }
}
