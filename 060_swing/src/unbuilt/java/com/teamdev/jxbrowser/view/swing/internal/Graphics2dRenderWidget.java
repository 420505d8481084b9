/*
 * Draws web content in Swing from frames the renderer pushes through a PaintCallback, which is
 * installed while the widget is shown and removed on hide. Each frame's dirty rectangle is copied
 * from shared memory into an int pixel array by the native toolkit library. The change is then
 * published through an animated MemoryImageSource, and paintComponent draws that image scaled back
 * from device pixels. The paint callback and paintComponent share the pixel array, image and
 * source, and both use this object's monitor as their lock.
 */
package com.teamdev.jxbrowser.view.swing.internal;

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

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.MemoryImageSource;

/**
 * Uses `Graphics2D.drawImage()` method to render a web context.
 */
public class Graphics2dRenderWidget extends OffScreenRenderWidget {

    /**
     * Passed unchanged as the colour-space argument of updatePixels on every platform.
     */
    private static final int COLOR_SPACE = 4;

    private final ToolkitLibrary toolkitLibrary;
    /**
     * Buffer dimensions in device pixels. Both start at 0, so the constructor's 1x1 call always
     * allocates.
     */
    private int width;
    private int height;
    private Image image;
    private int[] pixels;
    /**
     * Set when a new image is created, and cleared after the first explicit repaint for that
     * image.
     */
    private boolean repaintRequired;
    /**
     * Stays 0 until the first frame arrives, and paintComponent skips scaling while it is 0.
     */
    private double deviceScaleFactor;
    private MemoryImageSource source;

    Graphics2dRenderWidget(RenderWidget renderWidget) {
        super(renderWidget);
        // A 1x1 image means paintComponent has something to draw before the first frame.
        initializeImage(Size.of(1, 1));
        EngineImpl engine = renderWidget.browser().engine();
        toolkitLibrary = ToolkitLibrary.getInstance(engine.options().chromiumDir());
    }

    @Override
    protected void showRenderWidget() {
        super.showRenderWidget();
        getRenderWidget().set(PaintCallback.class, (PaintCallback) params -> {
            // Guard the image buffers shared with `paintComponent()`.
            synchronized (Graphics2dRenderWidget.this) {
                Size viewSize = params.getViewSize();
                Rect dirtyRect = params.getDirtyRect();

                // Frames that don't fit are dropped. For example, in an 800x600 view, origin
                // (700,0) with size 200x10 gives 700+200=900>800, so an empty response is returned
                // and nothing is copied.
                if (!validateDirtyRect(dirtyRect, viewSize)) {
                    return Paint.Response.newBuilder().build();
                }
                // The buffers are only reallocated when the view size differs from the current
                // buffer.
                initializeImage(viewSize);

                Point dirtyRectOrigin = dirtyRect.origin();
                Size dirtyRectSize = dirtyRect.size();

                Memory memory = params.getMemory();
                if (Environment.isWindows()) {
                    // On Windows the shared memory is addressed by process ID and handle.
                    toolkitLibrary.updatePixels(
                            params.getPid().getValue(), memory.getHandle(), (int) memory.getSize(),
                            dirtyRectOrigin.x(), dirtyRectOrigin.y(),
                            dirtyRectSize.width(), dirtyRectSize.height(),
                            COLOR_SPACE, viewSize.width(), viewSize.height(), pixels);
                } else {
                    // Outside Windows, the shared memory is addressed by a file instead of a
                    // process ID and handle.
                    toolkitLibrary.updatePixels(
                            memory.getFile(), (int) memory.getSize(),
                            dirtyRectOrigin.x(), dirtyRectOrigin.y(),
                            dirtyRectSize.width(), dirtyRectSize.height(),
                            COLOR_SPACE, viewSize.width(), viewSize.height(), pixels);
                }
                updateImageAndRepaint(dirtyRect, params.getScaleFactor());
            }
            return Paint.Response.newBuilder().build();
        });
    }

    @Override
    protected void hideRenderWidget() {
        // The callback is removed before the base class hides, so no frame is written after hiding
        // starts.
        getRenderWidget().remove(PaintCallback.class);
        super.hideRenderWidget();
    }

    private void initializeImage(Size clientSize) {
        if (width != clientSize.width() ||
                height != clientSize.height()) {
            width = clientSize.width();
            height = clientSize.height();

            // Holds one int per pixel, with scanlines width ints long, which matches the
            // MemoryImageSource offset 0 and scan width.
            int size = width * height;
            pixels = new int[size];

            source = new MemoryImageSource(width, height, pixels, 0, width);
            // MemoryImageSource ignores newPixels unless it is animated, so without this, frames
            // after the first would never reach the image.
            source.setAnimated(true);
            image = createImage(source);
            repaintRequired = true;
        }
    }

    private void updateImageAndRepaint(Rect dirtyRect, double scaleFactor) {
        if (source != null) {
            int x = dirtyRect.origin().x();
            int y = dirtyRect.origin().y();
            int width = dirtyRect.size().width();
            int height = dirtyRect.size().height();

            // Only the dirty rectangle is sent on to the image's consumers.
            source.newPixels(x, y, width, height);
            deviceScaleFactor = scaleFactor;

            if (repaintRequired) {
                // Device pixels are converted to component coordinates by truncating division. For
                // example, x=200, y=100, w=400, h=300 at scale 2.0 gives a repaint of
                // (100,50,200,150).
                Rectangle dirtyArea = new Rectangle(
                        (int) (x / scaleFactor), (int) (y / scaleFactor),
                        (int) (width / scaleFactor), (int) (height / scaleFactor));
                repaint(dirtyArea);
                repaintRequired = false;
            }
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        Graphics2D g2d = (Graphics2D) g;
        if (Platform.getInstance().isDpiAware() && deviceScaleFactor > 0) {
            // Scale the device-pixel image back to component coordinates.
            double scale = 1d / deviceScaleFactor;
            g2d.scale(scale, scale);
        }

        synchronized (this) {
            if (image != null) {
                // Passing this as the ImageObserver lets Component.imageUpdate repaint when the
                // animated source reports new pixels, which is how frames after the first get
                // drawn.
                g.drawImage(image, 0, 0, this);
            }
        }
    }

    /**
     * Checks that the dirty rectangle lies within the view's width and height, counting origin
     * plus size, before any pixels are copied.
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
