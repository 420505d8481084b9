package com.teamdev.jxbrowser.chromium.internal;

import java.awt.Rectangle;
import java.util.EventListener;

/**
 * Told which part of the memory image has new pixels, in view (not device) coordinates.
 */
public interface MemoryImageListener extends EventListener {
    void onUpdated(Rectangle bounds);
}
