package com.teamdev.jxbrowser.view.javafx.internal;

import com.teamdev.jxbrowser.browser.internal.rpc.Painted;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.os.internal.rpc.Memory;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;

import java.nio.IntBuffer;

import javafx.scene.image.PixelFormat;
import javafx.scene.image.PixelWriter;
import javafx.scene.image.WritableImage;

/**
 * Processes the pixels from a given image {@link Memory} and updates the {@link WritableImage} that
 * is consumed by an {@link ImageView} to display the pixels on the screen.
 */
final class MemoryImage {

    private static final int COLOR_SPACE = 4;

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

    MemoryImage(ToolkitLibrary toolkitLibrary) {
        this.toolkitLibrary = toolkitLibrary;
        deviceScaleFactor = 1.0;
        // A 1x1 placeholder means image and buffer are never null before the first painted frame
        // arrives.
        resetImage(Size.of(1, 1));
    }

    double getDeviceScaleFactor() {
        return deviceScaleFactor;
    }

    WritableImage getImage() {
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

    void updateImage(Painted event) {
        // Capture the scale value of this painted frame before processing its pixels.
        deviceScaleFactor = event.getScaleFactor();

        Memory memory = event.getMemory();
        Size viewSize = event.getViewSize();

        if (!validateImageSize(viewSize)) {
            // Only a size change replaces the image, and the old pixels are dropped. Callers must
            // call getImage() again afterwards, because the reference changes.
            resetImage(viewSize);
        }

        Rect dirtyRect = event.getDirtyRect();
        int dirtyX = dirtyRect.origin().x();
        int dirtyY = dirtyRect.origin().y();
        int dirtyWidth = dirtyRect.size().width();
        int dirtyHeight = dirtyRect.size().height();

        // On Windows the shared memory is identified by the process id and a handle. Other systems
        // identify it by its file.
        if (Environment.isWindows()) {
            toolkitLibrary.updatePixels(
                    event.getPid().getValue(), memory.getHandle(), (int) memory.getSize(), dirtyX,
                    dirtyY, dirtyWidth, dirtyHeight, COLOR_SPACE, viewSize.width(),
                    viewSize.height(), buffer.array());
        } else {
            toolkitLibrary.updatePixels(
                    memory.getFile(), (int) memory.getSize(), dirtyX, dirtyY, dirtyWidth,
                    dirtyHeight, COLOR_SPACE, viewSize.width(), viewSize.height(), buffer.array());
        }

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
