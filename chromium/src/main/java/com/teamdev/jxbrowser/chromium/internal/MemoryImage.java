/*
 * Exposes an AWT Image whose pixels come from shared memory through a MemoryImageProducer, and
 * passes region updates on to registered listeners. resetMemory points the producer at a memory
 * block. After that, updatePixels copies a region into the image and then notifies listeners with
 * the same rectangle.
 */
package com.teamdev.jxbrowser.chromium.internal;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents an image which bounds data within shared memory.
 */
public class MemoryImage {
    private final Image image;
    private final MemoryImageProducer producer = new MemoryImageProducer();
    private final List<MemoryImageListener> listeners;

    public MemoryImage() {
        image = Toolkit.getDefaultToolkit().createImage(producer);
        listeners = new ArrayList<MemoryImageListener>();
    }

    public void addMemoryImageListener(final MemoryImageListener listener) {
        // Listeners are kept unique by equals, so adding one twice has no effect.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMemoryImageListener(final MemoryImageListener listener) {
        listeners.remove(listener);
    }

    public List<MemoryImageListener> getMemoryImageListeners() {
        return new ArrayList<MemoryImageListener>(listeners);
    }

    public void resetMemory(final SharedMemory memory) {
        producer.resetMemory(memory);
    }

    public int getWidth() {
        return producer.getWidth();
    }

    public int getHeight() {
        return producer.getHeight();
    }

    public void updatePixels(final Rectangle rect) {
        producer.updatePixels(rect);
        // The loop iterates over a copy, so a listener may add or remove listeners inside
        // onUpdated without disturbing it.
        for (final MemoryImageListener listener : getMemoryImageListeners()) {
            listener.onUpdated(rect);
        }
    }

    public Image getImage() {
        return image;
    }
}
