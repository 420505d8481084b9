package com.teamdev.jxbrowser.view.swing.internal;

import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.internal.rpc.MemoryId;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.util.Optional;
import java.util.function.Consumer;

/**
 * Keeps the last frame of a browser in an image whose pixels the toolkit library copies from the
 * shared memory the engine painted into.
 */
final class MemoryImage {

    private final ToolkitLibrary toolkitLibrary;

    private BufferedImage image;
    private int[] pixels;
    private double deviceScaleFactor;

    MemoryImage(ToolkitLibrary toolkitLibrary) {
        this.toolkitLibrary = toolkitLibrary;
        deviceScaleFactor = 1.0;
    }

    double deviceScaleFactor() {
        return deviceScaleFactor;
    }

    /**
     * Returns the image, empty until the first frame arrives.
     */
    Optional<Image> image() {
        return Optional.ofNullable(image);
    }

    /**
     * Copies the dirty rect of the frame in {@code memoryId} into the image and asks for a
     * repaint of that rect, in the component's units.
     *
     * @param viewSize          the size of the frame in device pixels
     * @param dirtyRect         the part of the frame that changed
     * @param memoryId          the shared memory that holds the frame
     * @param deviceScaleFactor the scale factor the frame was painted at
     * @param repaint           repaints a rectangle of the component
     */
    void updatePixels(Size viewSize, Rect dirtyRect, MemoryId memoryId,
                      double deviceScaleFactor, Consumer<Rectangle> repaint) {
        // The image is made anew only when the frame's size changes; otherwise the pixels
        // outside the dirty rect keep the earlier frames.
        if (image == null || image.getWidth() != viewSize.width()
                || image.getHeight() != viewSize.height()) {
            image = new BufferedImage(Math.max(1, viewSize.width()),
                                      Math.max(1, viewSize.height()),
                                      BufferedImage.TYPE_INT_ARGB_PRE);
            pixels = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
        }
        toolkitLibrary.updatePixels(memoryId.getValue(), dirtyRect, viewSize, pixels);
        this.deviceScaleFactor = deviceScaleFactor;

        double scale = Platform.getInstance().isDpiAware() ? deviceScaleFactor : 1.0;
        int x = (int) Math.floor(dirtyRect.origin().x() / scale);
        int y = (int) Math.floor(dirtyRect.origin().y() / scale);
        int width = (int) Math.ceil(dirtyRect.size().width() / scale) + 1;
        int height = (int) Math.ceil(dirtyRect.size().height() / scale) + 1;
        repaint.accept(new Rectangle(x, y, width, height));
    }
}
