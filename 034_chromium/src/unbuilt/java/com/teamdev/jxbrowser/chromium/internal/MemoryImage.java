/*
 * Exposes browser pixels as a standard AWT Image. The constructor pairs one MemoryImageProducer
 * with an Image built from it, and every other call delegates to that producer. resetMemory must
 * come before updatePixels for any pixels to appear.
 */
package com.teamdev.jxbrowser.chromium.internal;

import java.awt.Image;
import java.awt.Rectangle;

/**
 * Provides access to the Browser content using the regular Java images mechanism.
 */
public class MemoryImage {

    private final Image image;
    private final MemoryImageProducer producer;

    public MemoryImage() {
        producer = new MemoryImageProducer();
        image = java.awt.Toolkit.getDefaultToolkit().createImage(producer);
    }

    public void resetMemory(Memory memory) {
        producer.resetMemory(memory);
    }

    public int getWidth() {
        return producer.getWidth();
    }

    public int getHeight() {
        return producer.getHeight();
    }

    public void updatePixels(Rectangle clip) {
        producer.updatePixels(clip);
    }

    public Image getImage() {
        return image;
    }
}
