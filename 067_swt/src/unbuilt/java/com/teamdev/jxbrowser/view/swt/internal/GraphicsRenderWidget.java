/*
 * Paints browser frames into an SWT widget with SWT graphics. While the widget is shown, a
 * PaintCallback copies the dirty region of each frame from shared memory into the int[] pixels
 * buffer through the toolkit library. It then queues a task on the SWT display thread that copies
 * those rows into ImageData, rebuilds the Image and calls redraw. The paint listener draws that
 * Image scaled down by the device scale factor. The fields width, height, pixels, image and
 * imageData are shared by these paths, which lock on this instance to read or change them.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.browser.internal.RenderWidget;
import com.teamdev.jxbrowser.browser.internal.callback.PaintCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.Paint;
import com.teamdev.jxbrowser.engine.internal.EngineImpl;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.os.internal.rpc.Memory;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Transform;
import org.eclipse.swt.widgets.Composite;

/**
 * The `GraphicsRenderWidget` is an off-screen render widget that uses
 * SWT Graphics API to draw pixels.
 */
public final class GraphicsRenderWidget extends OffScreenRenderWidget {

    private static final int COLOR_SPACE = 4; // bytes per pixel
    private final ToolkitLibrary toolkitLibrary;
    /**
     * Dimensions of the pixels buffer. It holds one int per pixel in row-major order, so pixel (x,
     * y) is at index y * width + x.
     */
    private int width;
    private int height;
    private int[] pixels;
    private double deviceScaleFactor;
    private Image image;
    private ImageData imageData;
    /**
     * Direct palette masks for the red, green and blue bytes within each 32-bit pixel.
     */
    private PaletteData palette = new PaletteData(0xFF0000, 0xFF00, 0xFF);

    GraphicsRenderWidget(Composite browserWidget, RenderWidget renderWidget) {
        super(browserWidget, renderWidget);
        // A 1x1 buffer keeps pixels non-null until the first frame; any frame of another size
        // reallocates it.
        allocPixels(Size.of(1, 1));

        EngineImpl engine = renderWidget.browser().engine();
        toolkitLibrary = ToolkitLibrary.getInstance(engine.options().chromiumDir());

        addPaintListener(e -> {
            Transform transform = new Transform(e.gc.getDevice());

            e.gc.getTransform(transform);

            final double inverse = 1 / deviceScaleFactor;
            // Frames arrive in physical pixels, and scaling by 1/deviceScaleFactor draws them at
            // logical size; for example, a 1600x1200 image at factor 2.0 fills 800x600.
            transform.scale((float) inverse, (float) inverse);

            e.gc.setTransform(transform);

            synchronized (this) {
                if (image != null) {
                    e.gc.drawImage(image, 0, 0);
                }
            }
            // Transform holds a native resource, so it is disposed after each paint.
            transform.dispose();
        });
    }

    @Override
    @SuppressWarnings("Duplicates")
    protected void showRenderWidget() {
        renderWidget().set(PaintCallback.class, params -> {

            synchronized (this) {

                Size viewSize = params.getViewSize();

                int viewWidth = viewSize.width();
                int viewHeight = viewSize.height();

                // A size change reallocates the buffer and loses its old content, so the whole
                // view is then treated as dirty.
                boolean viewResized = width != viewWidth || height != viewHeight;
                if (viewResized) {
                    allocPixels(viewSize);
                }

                Rect dirtyRect = viewResized ? Rect.of(viewSize) : params.getDirtyRect();

                // An out-of-range rectangle is ignored: nothing is copied or repainted, but an
                // empty response is still returned.
                if (!validateDirtyRect(dirtyRect, viewSize)) {
                    return Paint.Response.newBuilder().build();
                }

                // Copies the dirty area from the shared memory into the pixels buffer.
                Memory memory = params.getMemory();
                // On Windows the shared memory is reached by process id and handle; elsewhere it
                // is reached through its file.
                if (Environment.isWindows()) {
                    toolkitLibrary.updatePixels(
                            params.getPid().getValue(),

                            memory.getHandle(),
                            (int) memory.getSize(),

                            dirtyRect.origin().x(),
                            dirtyRect.origin().y(),
                            dirtyRect.size().width(),
                            dirtyRect.size().height(),

                            COLOR_SPACE,

                            viewSize.width(),
                            viewSize.height(),

                            pixels
                    );
                } else {
                    toolkitLibrary.updatePixels(

                            memory.getFile(),
                            (int) memory.getSize(),

                            dirtyRect.origin().x(),
                            dirtyRect.origin().y(),
                            dirtyRect.size().width(),
                            dirtyRect.size().height(),

                            COLOR_SPACE,

                            viewSize.width(),
                            viewSize.height(),

                            pixels
                    );
                }

                // Stored under the lock; the paint listener reads it to scale the next draw.
                deviceScaleFactor = params.getScaleFactor();

                updateImageAndRepaint(viewSize, dirtyRect);
            }

            return Paint.Response.newBuilder().build();
        });

        super.showRenderWidget();
    }

    @Override
    protected void hideRenderWidget() {
        // Hiding an already hidden widget does nothing.
        if (!isShown()) {
            return;
        }

        RenderWidget renderWidget = renderWidget();

        // The callback is removed only from a render widget that is still open.
        if (!renderWidget.isClosed()) {
            renderWidget.remove(PaintCallback.class);
        }

        super.hideRenderWidget();
    }

    private void allocPixels(Size viewSize) {
        width = viewSize.width();
        height = viewSize.height();
        pixels = new int[width * height];
    }

    private void updateImageAndRepaint(Size viewSize, Rect dirtyRect) {
        // getDisplay() throws on a disposed widget. Disposal is therefore checked before queuing,
        // and again when the task runs, because the widget can be disposed in between.
        if (isDisposed()) {
            return;
        }
        getDisplay().asyncExec(() -> {
            if (isDisposed()) {
                return;
            }
            synchronized (this) {
                int viewWidth = viewSize.width();
                int viewHeight = viewSize.height();

                // If the buffer was resized again after this task was queued, its pixels no longer
                // match viewSize. Only a fresh ImageData is made, and no image is built and no
                // redraw is requested for this frame.
                if (width != viewWidth ||
                        height != viewHeight) {
                    imageData = new ImageData(viewWidth, viewHeight, 32, palette);
                    // we will redraw a full image
                    return;
                }

                // Reached on the first frame, or after a resize once the buffer already has the
                // new size.
                if (imageData == null || imageData.width != viewWidth || imageData.height != viewHeight) {
                    imageData = new ImageData(viewWidth, viewHeight, 32, palette);
                }

                int x = dirtyRect.origin().x();
                int y = dirtyRect.origin().y();
                // These locals shadow the buffer fields and hold the dirty rectangle's size.
                int width = dirtyRect.size().width();
                int height = dirtyRect.size().height();
                // Copies the dirty area row by row. Example: with a view width of 800, a dirty
                // rect at (10, 20) of size 100x5 copies rows 20 to 24, and the first row starts at
                // index 20 * 800 + 10 = 16010 in pixels.
                for (int i = y; i < y + height; i++) {
                    // Iterating by lines so that we draw only the dirty area (including full size).
                    imageData.setPixels(x, i, width, pixels, i * viewWidth + x);
                }
                // The previous Image holds native resources, so it is disposed before being
                // replaced.
                if (image != null) {
                    image.dispose();
                }
                image = new org.eclipse.swt.graphics.Image(getDisplay(), imageData);
            }
            // redraw is called outside the lock. It schedules the paint listener, which takes the
            // same lock to draw the image.
            redraw();
        });
    }

    /**
     * Checks the rectangle's far edges against the view. Example: in an 800-wide view, x 790 with
     * width 20 ends at 810 and is rejected.
     */
    private static boolean validateDirtyRect(Rect dirtyRect, Size viewSize) {
        int viewWidth = viewSize.width();
        int viewHeight = viewSize.height();

        Point dirtyRectOrigin = dirtyRect.origin();
        Size dirtyRectSize = dirtyRect.size();

        return dirtyRectOrigin.x() <= viewWidth &&
                dirtyRectOrigin.y() <= viewHeight &&
                dirtyRectOrigin.x() + dirtyRectSize.width() <= viewWidth &&
                dirtyRectOrigin.y() + dirtyRectSize.height() <= viewHeight;
    }
}
