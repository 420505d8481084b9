package com.teamdev.jxbrowser.chromium.events;

import java.util.EventListener;

public interface DownloadListener extends EventListener {
    void onDownloadUpdated(DownloadEvent event);
}
