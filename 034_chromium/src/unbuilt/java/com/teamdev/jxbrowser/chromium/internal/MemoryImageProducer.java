/*
 * Feeds pixels read from a Memory block to an AWT ImageConsumer. resetMemory sets the source and
 * size, startProduction records the consumer and pushes the whole area, and later updatePixels
 * calls push only a clip. Only the consumer from the latest startProduction receives pixels,
 * because addConsumer ignores its argument.
 */
package com.teamdev.jxbrowser.chromium.internal;

import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;

/**
 * Implementation of the image producer.
 */
public class MemoryImageProducer implements ImageProducer {

    private Memory memory;
    private ImageConsumer consumer;

    /**
     * Keeps x and y at 0, so passing it as the clip in startProduction requests the full image.
     */
    private final Rectangle size = new Rectangle();

    private final ColorModel colorModel = ColorModel.getRGBdefault();

    public void resetMemory(Memory memory) {
        this.memory = memory;
        // Reads the size at once, so memory must not be null.
        size.setSize(memory.getMemorySize());
    }

    public int getWidth() {
        return size.width;
    }

    public int getHeight() {
        return size.height;
    }

    public void addConsumer(ImageConsumer imageConsumer) {
        // not supported
    }

    public boolean isConsumer(ImageConsumer imageConsumer) {
        return false;
    }

    public void removeConsumer(ImageConsumer imageConsumer) {

    }

    public void startProduction(ImageConsumer consumer) {
        this.consumer = consumer;
        this.consumer.setDimensions(getWidth(), getHeight());
        this.consumer.setColorModel(colorModel);
        updatePixels(size);
    }

    public void requestTopDownLeftRightResend(ImageConsumer consumer) {
        // not supported
    }

    public void updatePixels(Rectangle clip) {
        if (consumer == null || memory == null) {
            return;
        }

        int[] pixels = memory.readPixels(clip, 4);
        if (pixels == null) {
            return;
        }

        consumer.setDimensions(getWidth(), getHeight());
        consumer.setColorModel(colorModel);
        // Offset 0 and scan size clip.width expect rows packed back to back, so a 10 by 4 clip
        // needs 40 ints.
        consumer.setPixels(clip.x, clip.y, clip.width, clip.height, colorModel, pixels, 0, clip.width);
        consumer.imageComplete(ImageConsumer.SINGLEFRAMEDONE);
    }
}
