/*
 * Acts as the AWT ImageProducer behind MemoryImage, copying pixels from a SharedMemory block into
 * a single image consumer. resetMemory sets the source and size, startProduction records the
 * consumer and pushes the whole frame, and each later updatePixels pushes one rectangle. Only the
 * consumer from the most recent startProduction is fed. The add, remove and resend hooks do
 * nothing, and isConsumer always returns false.
 */
package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.LoggerProvider;

import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.util.logging.Logger;

/**
 * This class is responsible to produce image using data from
 * {@link com.teamdev.jxbrowser.chromium.internal.SharedMemory}.
 */
public class MemoryImageProducer implements ImageProducer {
    private static final Logger logger = LoggerProvider.getBrowserLogger();

    private SharedMemory memory;
    private ImageConsumer consumer;
    private final Rectangle bounds;
    private final ColorModel colorModel;

    public MemoryImageProducer() {
        bounds = new Rectangle();
        colorModel = ColorModel.getRGBdefault();
    }

    public void resetMemory(final SharedMemory memory) {
        this.memory = memory;
        // Width and height stay 0 until this is called.
        bounds.setSize(memory.getMemorySize());
    }

    public int getWidth() {
        return bounds.width;
    }

    public int getHeight() {
        return bounds.height;
    }

    @Override
    public void addConsumer(final ImageConsumer imageConsumer) {
        // Not needed
    }

    @Override
    public boolean isConsumer(final ImageConsumer consumer) {
        return false;
    }

    @Override
    public void removeConsumer(final ImageConsumer imageConsumer) {
        // Not needed
    }

    @Override
    public void startProduction(final ImageConsumer consumer) {
        this.consumer = consumer;
        this.consumer.setDimensions(getWidth(), getHeight());
        this.consumer.setColorModel(colorModel);
        updatePixels(bounds);
    }

    @Override
    public void requestTopDownLeftRightResend(final ImageConsumer imageConsumer) {
        // Not needed
    }

    public void updatePixels(final Rectangle rect) {
        // Updates that arrive before both startProduction and resetMemory have run are dropped
        // silently.
        if (consumer == null || memory == null) {
            return;
        }

        int[] array;
        if ((array = memory.readPixels(rect, 4)) == null) {
            logger.info("Failed to read pixels from shared memory.");
            return;
        }

        consumer.setDimensions(getWidth(), getHeight());
        consumer.setColorModel(colorModel);
        // With offset 0 and scan size rect.width, the array holds rect.width ints per row. For a
        // 10x5 rect that is 50 ints, with the rect's pixel (x, y) at index y*10 + x. Colors are
        // read through the default ARGB model.
        consumer.setPixels(rect.x, rect.y, rect.width, rect.height, colorModel, array, 0, rect.width);
        // SINGLEFRAMEDONE marks this frame as finished while telling the consumer that more frames
        // may follow.
        consumer.imageComplete(ImageConsumer.SINGLEFRAMEDONE);
    }
}
