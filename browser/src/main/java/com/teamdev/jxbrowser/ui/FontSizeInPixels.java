package com.teamdev.jxbrowser.ui;

/**
 * A font size in pixels.
 */
public interface FontSizeInPixels {

    static FontSizeInPixels of(int value) {
        return com.teamdev.jxbrowser.ui.internal.rpc.FontSizeInPixels.newBuilder()
                                                                     .setValue(value)
                                                                     .build();
    }

    default int value() {
        return ((com.teamdev.jxbrowser.ui.internal.rpc.FontSizeInPixels) this).getValue();
    }
}
