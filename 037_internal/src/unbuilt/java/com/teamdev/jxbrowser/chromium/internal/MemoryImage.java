/*
 * Presents pixel data from shared memory as an AWT Image and tells listeners which region changed.
 * The Image is built once from a MemoryImageProducer, so pixels pushed through that producer show
 * up in it. Size and scale factor are read from the producer and stay zero-sized until resetMemory
 * supplies memory. updatePixels first copies the region into the image, then reports it to
 * listeners in coordinates divided by the scale factor.
 */
package com.teamdev.jxbrowser.chromium.internal;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.List;

/**
 * Image based on the memory image producer.
 */
public class MemoryImage {
    private final Image image;
    private final MemoryImageProducer imageProducer = new MemoryImageProducer();
    /**
     * Holds each listener at most once, in the order added, and notifications follow that order.
     */
    private final List<MemoryImageListener> listeners;
    private boolean visible;

    public MemoryImage() {
        image = Toolkit.getDefaultToolkit().createImage(imageProducer);
        listeners = new ArrayList<MemoryImageListener>();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void addMemoryImageListener(MemoryImageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMemoryImageListener(MemoryImageListener listener) {
        listeners.remove(listener);
    }

    public List<MemoryImageListener> getMemoryImageListeners() {
        // Returns a copy, so updatePixels can iterate while a listener adds or removes listeners
        // without a ConcurrentModificationException.
        return new ArrayList<MemoryImageListener>(listeners);
    }

    public void resetMemory(SharedMemory memory) {
        imageProducer.resetMemory(memory);
    }

    public boolean isInitialized() {
        return imageProducer.isInitialized();
    }

    public int getWidth() {
        return imageProducer.getWidth();
    }

    public int getHeight() {
        return imageProducer.getHeight();
    }

    public double getDeviceScaleFactor() {
        return imageProducer.getDeviceScaleFactor();
    }

    public void updatePixels(Rectangle bounds) {
        // Pixels are pushed before listeners hear about the change, so a listener that repaints
        // sees the new content. The producer takes the bounds unscaled, in device pixels.
        imageProducer.updatePixels(bounds);
        Rectangle scaledBounds = new Rectangle(bounds);
        // Divides by the scale factor and truncates the results to int. Factor 2 turns x=100
        // into 50; factor 1.5 turns x=150 into 100.
        scaledBounds.x /= getDeviceScaleFactor();
        scaledBounds.y /= getDeviceScaleFactor();
        scaledBounds.width /= getDeviceScaleFactor();
        scaledBounds.height /= getDeviceScaleFactor();
        for (MemoryImageListener listener : getMemoryImageListeners()) {
            listener.onUpdated(scaledBounds);
        }
    }

    public Image getImage() {
        return image;
    }
}
