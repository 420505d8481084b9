/*
 * Shows a browser view rendered off-screen by copying each painted region from shared memory into
 * a Java int pixel array, which an AWT image displays. The widget listens for Painted events only
 * while the render widget is shown. Each event goes through the same steps: check the dirty
 * rectangle against the view size, reallocate the buffer if the view size changed, have the native
 * toolkit library copy the dirty region into the buffer, and tell the MemoryImageSource which
 * region changed. paintComponent draws the image at the origin, scaled down by the device scale
 * factor in DPI-aware mode.
 */
package com.teamdev.jxbrowser.view.swing.internal;

import com.teamdev.jxbrowser.browser.internal.RenderWidget;
import com.teamdev.jxbrowser.browser.internal.rpc.Painted;
import com.teamdev.jxbrowser.engine.internal.EngineImpl;
import com.teamdev.jxbrowser.event.Observer;
import com.teamdev.jxbrowser.event.Subscription;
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

public class Graphics2DRenderWidget extends OffScreenRenderWidget
{

    private static final int COLOR_SPACE = 4;

    private final ToolkitLibrary toolkitLibrary;
    private final Observer<Painted> paintedListener;

    private int width;
    private int height;
    private Image image;
    private int[] pixels;
    /**
     * Set whenever initializeImage allocates a new buffer, and cleared once the next dirty region
     * has been passed to repaint.
     */
    private boolean repaintRequired;
    /**
     * Scale factor from the most recent Painted event. It stays 0 until the first event arrives,
     * and paintComponent skips scaling while it is 0.
     */
    private double deviceScaleFactor;
    private MemoryImageSource source;
    private Subscription painted;

    Graphics2DRenderWidget(RenderWidget renderWidget)
    {
        super(renderWidget);
        // The size fields start at 0 by 0, so this 1 by 1 call always allocates. That leaves
        // pixels, source and image non-null before any Painted event arrives.
        initializeImage(Size.of(1, 1));
        this.paintedListener = new PaintedListener();
        EngineImpl engine = renderWidget.browser().engine();
        this.toolkitLibrary = ToolkitLibrary.getInstance(engine.options().chromiumDir());
    }

    @Override
    protected void showRenderWidget()
    {
        super.showRenderWidget();
        // The subscription is kept so hideRenderWidget can stop frame delivery.
        painted = getRenderWidget().on(Painted.class, paintedListener);
    }

    @Override
    protected void hideRenderWidget()
    {
        if (painted != null)
        {
            painted.unsubscribe();
        }
        super.hideRenderWidget();
    }

    /**
     * Reallocates only when the size differs from the current one, so events at an unchanged view
     * size reuse the same array. The array, source and image are replaced together because the
     * source is built on that array.
     */
    private void initializeImage(Size clientSize)
    {
        if (width != clientSize.width() || height != clientSize.height())
        {
            width = clientSize.width();
            height = clientSize.height();
            int size = width * height;
            pixels = new int[size];
            source = new MemoryImageSource(width, height, pixels, 0, width);
            // Animated mode lets later newPixels calls push changed regions of the same array to
            // the image, rather than the pixels being delivered only once.
            source.setAnimated(true);
            image = createImage(source);
            repaintRequired = true;
        }
    }

    /**
     * Returns the same array the MemoryImageSource was built on, so the native copy in
     * PaintedListener writes straight into the pixels the image shows.
     */
    private int[] getDataBuffer()
    {
        return pixels;
    }

    /**
     * The local width and height below belong to the dirty rectangle and shadow the image size
     * fields.
     */
    private void updateImageAndRepaint(Rect dirtyRect, double scaleFactor)
    {
        if (source != null)
        {
            int x = dirtyRect.origin().x();
            int y = dirtyRect.origin().y();
            int width = dirtyRect.size().width();
            int height = dirtyRect.size().height();
            source.newPixels(x, y, width, height);
            this.deviceScaleFactor = scaleFactor;
            // The dirty rectangle is in device pixels, and dividing by the scale factor gives
            // component coordinates: (200, 100, 400, 300) at factor 2 becomes (100, 50, 200, 150).
            // An explicit repaint happens only after a reallocation; other updates rely on
            // newPixels notifying the image's observers.
            if (repaintRequired)
            {
                Rectangle dirtyArea = new Rectangle(
                        (int) (x / scaleFactor),
                        (int) (y / scaleFactor),
                        (int) (width / scaleFactor),
                        (int) (height / scaleFactor)
                );
                repaint(dirtyArea);
                repaintRequired = false;
            }
        }
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D) g;
        // In DPI-aware mode the image holds device pixels, and scaling by 1/deviceScaleFactor maps
        // them to logical units, so 1600 pixels at factor 2 span 800 units.
        if (Platform.getInstance().isDpiAware() && deviceScaleFactor > 0)
        {
            double scale = 1.0 / deviceScaleFactor;
            g2d.scale(scale, scale);
        }
        if (image != null)
        {
            g.drawImage(image, 0, 0, this);
        }
    }

    private class PaintedListener implements Observer<Painted>
    {

        @Override
        public void on(Painted event)
        {
            Memory memory = event.getMemory();
            Size viewSize = event.getViewSize();
            Rect dirtyRect = event.getDirtyRect();

            // Events whose dirty rectangle runs past the view are dropped before anything is
            // copied.
            if (!validateDirtyRect(dirtyRect, viewSize)) { return; }

            // This must run before the native copy, which writes into a buffer that has to match
            // viewSize.
            initializeImage(viewSize);

            Point dirtyRectOrigin = dirtyRect.origin();
            Size dirtyRectSize = dirtyRect.size();

            // On Windows the renderer's process id and memory handle identify the frame; other
            // systems pass the memory's file. Both calls copy the dirty region of a viewSize frame
            // into the buffer.
            if (Environment.isWindows())
            {
                toolkitLibrary.updatePixels(event.getPid().getValue(),
                                            memory.getHandle(),
                                            (int) memory.getSize(),
                                            dirtyRectOrigin.x(),
                                            dirtyRectOrigin.y(),
                                            dirtyRectSize.width(),
                                            dirtyRectSize.height(),
                                            COLOR_SPACE,
                                            viewSize.width(),
                                            viewSize.height(),
                                            getDataBuffer());
            }
            else
            {
                toolkitLibrary.updatePixels(memory.getFile(),
                                            (int) memory.getSize(),
                                            dirtyRectOrigin.x(),
                                            dirtyRectOrigin.y(),
                                            dirtyRectSize.width(),
                                            dirtyRectSize.height(),
                                            COLOR_SPACE,
                                            viewSize.width(),
                                            viewSize.height(),
                                            getDataBuffer());
            }

            updateImageAndRepaint(dirtyRect, event.getScaleFactor());
        }

        /**
         * Only the far edges are checked against the view. For a view of 800 by 600, a rectangle
         * at (700, 0) sized 200 by 50 ends at 900 and is rejected.
         */
        private boolean validateDirtyRect(Rect dirtyRect, Size viewSize)
        {
            int viewWidth = viewSize.width();
            int viewHeight = viewSize.height();

            Point dirtyRectOrigin = dirtyRect.origin();
            Size dirtyRectSize = dirtyRect.size();

            return dirtyRectOrigin.x() <= viewWidth && dirtyRectOrigin.y() <= viewHeight &&
                    dirtyRectOrigin.x() + dirtyRectSize.width() <= viewWidth &&
                    dirtyRectOrigin.y() + dirtyRectSize.height() <= viewHeight;
        }
    }
}
