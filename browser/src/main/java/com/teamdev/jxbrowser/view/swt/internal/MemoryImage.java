package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.internal.rpc.MemoryId;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;

import java.util.Optional;
import java.util.function.Consumer;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Composite;

/**
 * Allows keeping the in memory SWT image which contents are updated
 * with native OSR APIs.
 */
final class MemoryImage {

    private final PaletteData palette;
    private final ToolkitLibrary toolkitLibrary;

    private int width;
    private int height;
    private int[] pixels;
    private MemoryId memoryId;
    private double deviceScaleFactor;

    private Image image;
    private ImageData imageData;

    MemoryImage(ToolkitLibrary toolkitLibrary) {
        this.toolkitLibrary = toolkitLibrary;
        // Direct 32-bit palette: red in bits 16-23, green in 8-15, blue in 0-7. Each int in pixels
        // is read as 0x00RRGGBB.
        palette = new PaletteData(0x00FF0000, 0x0000FF00, 0x000000FF);
        deviceScaleFactor = 1.0d;
        // A 1x1 buffer keeps pixels non-null. The first updatePixels with a real view size
        // reallocates it.
        initialize(Size.of(1, 1));
    }

    double deviceScaleFactor() {
        return deviceScaleFactor;
    }

    Optional<Image> image() {
        return Optional.ofNullable(image);
    }

    private void initialize(Size size) {
        this.width = size.width();
        this.height = size.height();
        // Row-major with one int per pixel. For example, an 800x600 view needs 480000 ints.
        pixels = new int[this.width * this.height];
    }

    Optional<MemoryId> memoryId() {
        return Optional.ofNullable(memoryId);
    }

    int width() {
        return width;
    }

    int height() {
        return height;
    }

    /**
     * Remembers the shared memory that holds the pixels which are ready to be consumed.
     */
    void updateMemoryId(MemoryId memoryId) {
        this.memoryId = memoryId;
    }

    /**
     * Updates the size of the browser view (might differ from the composite size) and the scale
     * factor of the component on which the original bitmap was created.
     */
    void updateSize(Size viewSize, double deviceScaleFactor) {
        // The array is reallocated only on a size change. Otherwise the native copy writes into
        // the same array, and pixels outside the dirty rect keep earlier frames.
        boolean viewResized = this.width != viewSize.width() || this.height != viewSize.height();
        if (viewResized) {
            initialize(viewSize);
        }
        this.deviceScaleFactor = deviceScaleFactor;
    }

    /**
     * Updates the pixels of the dirty rect of the browser view from the native OSR.
     */
    void updatePixels(Rect dirtyRect) {
        toolkitLibrary.updatePixels(
                memoryId.getValue(),
                dirtyRect,
                Size.of(width, height),
                pixels
        );
    }

    /**
     * Schedules the image update and the repaint of the given composite.
     *
     * @param composite          SWT component to be repainted with the image
     * @param viewSize           a size of the browser view (might differ from the composite size)
     * @param dirtyRect          a dirty rect of the browser view which should be updated on SWT view
     * @param repaintCallback    a callback to repaint the browser view
     */
    void repaintImage(Composite composite, Size viewSize, Rect dirtyRect,
                      Consumer<Rect> repaintCallback) {
        updateImageAndRepaint(composite, viewSize, dirtyRect, repaintCallback);
    }

    private void updateImageAndRepaint(
            Composite composite, Size viewSize, Rect dirtyRect,
            Consumer<Rect> repaintCallback) {
        SafeExecutor.asyncExec(composite, () -> {
            // The monitor of the composite is held while image and imageData are replaced.
            synchronized (composite) {
                int viewWidth = viewSize.width();
                int viewHeight = viewSize.height();
                if (width != viewWidth || height != viewHeight) {
                    // The view has been resized since the pixels were updated,
                    // so the dirty rectangle no longer matches. Skips the repaint.
                    imageData = new ImageData(viewWidth, viewHeight, 32, palette);
                    return;
                }

                // imageData is kept between frames, so rows outside the dirty rect retain their
                // previous content. It is recreated only when the view size changes.
                if (imageData == null || imageData.width != viewWidth ||
                        imageData.height != viewHeight) {
                    imageData = new ImageData(viewWidth, viewHeight, 32, palette);
                }

                // Update pixels only within a dirty region
                int x = dirtyRect.origin().x();
                int y = dirtyRect.origin().y();
                int width = dirtyRect.size().width();
                int height = dirtyRect.size().height();
                // The source offset of row i is i * viewWidth + x. For example, with viewWidth 800
                // and origin (10, 20), row 20 starts at 16010 and copies width ints.
                for (int i = y; i < y + height; ++i) {
                    imageData.setPixels(x, i, width, pixels, i * viewWidth + x);
                }

                // The previous image is disposed before it is replaced, releasing its native
                // resources.
                if (image != null) {
                    image.dispose();
                }
                image = new Image(composite.getDisplay(), imageData);
            }
            // Repaint dirty region
            repaintCallback.accept(dirtyRect);
        });
    }
}
