package com.teamdev.jxbrowser.view.javafx.internal;

import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.internal.rpc.MemoryId;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;

import java.nio.IntBuffer;

import javafx.scene.image.PixelFormat;
import javafx.scene.image.PixelWriter;
import javafx.scene.image.WritableImage;

/**
 * Processes the pixels from a given shared memory and updates the {@link WritableImage} that
 * is consumed by an {@link ImageView} to display the pixels on the screen.
 */
public final class MemoryImage {

    private final ToolkitLibrary toolkitLibrary;

    /** A buffer to store pixels between processing and pushing to the {@link WritableImage}. */
    private IntBuffer buffer;

    /** The image that is consumed by an {@link ImageView} to render pixels. */
    private WritableImage image;

    /**
     * The scale that will be used for image rescaling.
     * <p>
     * Initially set to 1.
     */
    private double deviceScaleFactor;

    public MemoryImage() {
        this.toolkitLibrary = ToolkitLibrary.instance();
        deviceScaleFactor = 1.0;
        // A 1x1 placeholder means image and buffer are never null before the first painted frame
        // arrives.
        resetImage(Size.of(1, 1));
    }

    public double getDeviceScaleFactor() {
        return deviceScaleFactor;
    }

    public WritableImage getImage() {
        return image;
    }

    /**
     * Returns true when the image already has the new size, which means no reset is needed.
     */
    private boolean validateImageSize(Size newSize) {
        return image.getWidth() == newSize.width() && image.getHeight() == newSize.height();
    }

    private void resetImage(Size size) {
        image = new WritableImage(size.width(), size.height());
        // Holds one int per pixel of the whole view. For example, an 800x600 view needs 480,000
        // ints.
        int[] pixels = new int[size.width() * size.height()];
        buffer = IntBuffer.wrap(pixels);
    }

    public void updateImage(Size viewSize, Rect dirtyRect, MemoryId memoryId, double scaleFactor) {
        // Capture the scale value of this painted frame before processing its pixels.
        deviceScaleFactor = scaleFactor;

        if (!validateImageSize(viewSize)) {
            // Only a size change replaces the image, and the old pixels are dropped. Callers must
            // call getImage() again afterwards, because the reference changes.
            resetImage(viewSize);
        }

        int dirtyX = dirtyRect.origin().x();
        int dirtyY = dirtyRect.origin().y();
        int dirtyWidth = dirtyRect.size().width();
        int dirtyHeight = dirtyRect.size().height();

        toolkitLibrary.updatePixels(memoryId.getValue(), dirtyRect, viewSize, buffer.array());

        PixelWriter pixelWriter = image.getPixelWriter();

        // The buffer is row-major with a stride of the view width. For example, a width of 800 and
        // a dirty origin of (10, 20) give 20 * 800 + 10 = 16010.
        int offset = dirtyY * viewSize.width() + dirtyX;
        // Only the dirty rectangle is copied as premultiplied ARGB. The rest of the image keeps
        // the pixels of earlier frames.
        pixelWriter.setPixels(dirtyX,
                              dirtyY,
                              dirtyWidth,
                              dirtyHeight,
                              PixelFormat.getIntArgbPreInstance(),
                              buffer.array(),
                              offset,
                              viewSize.width());
    }
}
