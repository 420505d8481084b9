/*
 * Feeds pixels from a SharedMemory buffer to a single AWT ImageConsumer. resetMemory sets the
 * source and its size. startProduction records the consumer, sends it the dimensions and the
 * default ARGB color model, then pushes the whole image; later updatePixels calls push only the
 * changed rectangle. The consumer-registration methods do nothing, so only the consumer passed to
 * startProduction receives pixels, and a second startProduction replaces it.
 */
package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.LoggerProvider;

import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.util.logging.Logger;

/**
 * The {@link MemoryImageProducer} class produces an image from the {@link SharedMemory} object.
 */
public class MemoryImageProducer implements ImageProducer {
    private static final Logger LOGGER = LoggerProvider.getBrowserLogger();
    private SharedMemory memory;
    private ImageConsumer consumer;
    /**
     * The origin stays at 0,0 and only width and height change, so this rectangle is the full
     * image area and startProduction passes it as-is.
     */
    private final Rectangle bounds = new Rectangle();
    private final ColorModel colorModel = ColorModel.getRGBdefault();

    public void resetMemory(SharedMemory memory) {
        this.memory = memory;
        bounds.width = memory.getWidth();
        bounds.height = memory.getHeight();
    }

    public int getWidth() {
        return bounds.width;
    }


    public int getHeight() {
        return bounds.height;
    }

    public boolean isInitialized() {
        return memory != null;
    }

    /**
     * Falls back to 1.0 before any memory is set, so a caller that scales coordinates by it leaves
     * them unchanged.
     */
    public double getDeviceScaleFactor() {
        if (memory != null) {
            return memory.getDeviceScaleFactor();
        }
        return 1.0;
    }

    public void addConsumer(ImageConsumer imageconsumer) {
    }

    public boolean isConsumer(ImageConsumer imageconsumer) {
        return false;
    }

    public void removeConsumer(ImageConsumer imageconsumer) {
    }

    public void startProduction(ImageConsumer consumer) {
        this.consumer = consumer;
        this.consumer.setDimensions(getWidth(), getHeight());
        this.consumer.setColorModel(colorModel);
        updatePixels(bounds);
    }

    public void requestTopDownLeftRightResend(ImageConsumer imageconsumer) {
    }

    public void updatePixels(Rectangle rect) {
        if (consumer != null && memory != null) {

            int width = getWidth();
            int height = getHeight();
            Rectangle imageBounds = new Rectangle(width, height);
            // A rectangle partly outside the current image, e.g. x=90, width=20 on a 100-wide
            // image, is dropped without reading or logging.
            if (imageBounds.contains(rect)) {

                int[] pixels = memory.readPixels(rect, 4);
                if (pixels != null) {
                    consumer.setDimensions(width, height);
                    consumer.setColorModel(colorModel);
                    // Offset 0 and scan size rect.width mean the array holds only the rectangle's
                    // pixels, row after row.
                    consumer.setPixels(rect.x, rect.y, rect.width, rect.height, colorModel, pixels, 0, rect.width);
                    // SINGLEFRAMEDONE marks this frame complete while telling the consumer that
                    // more frames may follow, so later updates are still accepted.
                    consumer.imageComplete(ImageConsumer.SINGLEFRAMEDONE);
                } else {
                    LOGGER.info("Failed to read pixels from shared memory.");
                }
            }
        }
    }
}
