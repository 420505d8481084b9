package com.teamdev.jxbrowser.capture;

import com.teamdev.jxbrowser.ui.Bitmap;

/**
 * A screen or a window that a capture session can capture.
 */
public interface CaptureSource {

    /**
     * The name of the source as the system shows it.
     */
    default String name() {
        return cast().getName();
    }

    /**
     * A small picture of the source.
     */
    default Bitmap thumbnail() {
        return cast().getThumbnail();
    }

    private com.teamdev.jxbrowser.capture.internal.rpc.CaptureSource cast() {
        return (com.teamdev.jxbrowser.capture.internal.rpc.CaptureSource) this;
    }
}
