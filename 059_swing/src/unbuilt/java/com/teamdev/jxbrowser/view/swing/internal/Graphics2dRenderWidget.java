/*
 * Draws the browser's pixels into an off-screen image and paints that image in Swing, and hosts
 * web dialogs as absolutely placed child views. The engine calls OnPaint with a dirty rectangle
 * and shared memory. OnPaint checks that the rectangle lies inside the view, copies the pixels
 * into memoryImage while holding this widget's monitor, then asks Swing to repaint the changed
 * area. paintComponent draws the same image under the same monitor. WebDialogCreated events add a
 * Graphics2dWebDialogView, which later bound and close events move or remove. close cancels the
 * subscription and paint callback that the constructor set up.
 */
package com.teamdev.jxbrowser.view.swing.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.WebDialog;
import com.teamdev.jxbrowser.browser.internal.callback.PaintCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.DialogBoundsUpdated;
import com.teamdev.jxbrowser.browser.internal.rpc.DialogClosed;
import com.teamdev.jxbrowser.browser.internal.rpc.Paint;
import com.teamdev.jxbrowser.browser.internal.rpc.WebDialogCreated;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;

public class Graphics2dRenderWidget extends OffScreenRenderWidget {

    private final MemoryImage memoryImage;
    private final Subscription webDialogCreated;

    public Graphics2dRenderWidget(BrowserWidget widget) {
        super(widget);

        // A null layout lets dialog child views keep the absolute bounds that come from engine
        // events, instead of being moved by a layout manager.
        setLayout(null);

        BrowserImpl browser = widget.browser();
        memoryImage = new MemoryImage(ToolkitLibrary.getInstance(browser.engine().options().chromiumDir()));

        webDialogCreated = widget.on(WebDialogCreated.class, event -> {
            WebDialog webDialog = new WebDialog(browser, event.getWebDialogId());
            Graphics2dWebDialogView webDialogView = new Graphics2dWebDialogView(webDialog, event.getInitialBounds());
            // Changes to the component tree are posted to the event dispatch thread. Validate
            // followed by repaint makes the added child get laid out and drawn.
            SwingUtilities.invokeLater(() -> {
                add(webDialogView);
                validate();
                repaint();
            });

            webDialog.on(DialogBoundsUpdated.class, boundsEvent -> SwingUtilities.invokeLater(() -> {
                webDialogView.setBounds(boundsEvent.getBounds());
                validate();
                repaint();
            }));

            webDialog.on(DialogClosed.class, closedEvent -> SwingUtilities.invokeLater(() -> {
                remove(webDialogView);
                validate();
                repaint();
                // When a dialog closes, keyboard focus goes back to the browser widget.
                widget().focus();
            }));
        });

        // Registered last, once memoryImage exists, because paint requests write into it.
        widget().set(PaintCallback.class, new OnPaint());
    }

    @Override
    protected void showRenderWidget() {
        // A repeated show is a no-op, so a full repaint is requested only on the change from
        // hidden to shown.
        if (isShown()) {
            return;
        }
        super.showRenderWidget();
        repaint();
    }

    @Override
    protected void hideRenderWidget() {
        if (!isShown()) {
            return;
        }
        super.hideRenderWidget();
    }

    @Override
    protected void close() {
        // Stops dialog creation events and drops the paint callback before the base close, so no
        // more pixels are written into the image.
        webDialogCreated.unsubscribe();
        widget().remove(PaintCallback.class);
        super.close();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        // Works on a copy of the Graphics, so the scale does not leak to the caller; the copy is
        // disposed at the end.
        Graphics2D g2d = (Graphics2D) g.create();
        if (Platform.getInstance().isDpiAware()) {
            // The image is held at device resolution, so scaling by the reciprocal maps it to
            // logical pixels. For example, a factor of 2 gives a scale of 0.5, and a 1600x1200
            // image then fills 800x600.
            double scale = 1.0 / memoryImage.deviceScaleFactor();
            g2d.scale(scale, scale);
        }

        // Takes the same monitor as OnPaint, so the image is never drawn while an update is
        // halfway done.
        synchronized (this) {
            memoryImage.image().ifPresent(image -> g2d.drawImage(image, 0, 0, this));
        }
        g2d.dispose();
    }

    /**
     * Checks that the dirty rect is contained by the {@code viewSize}.
     *
     * @param dirtyRect the dirty rect to validate
     * @param viewSize  the size of the view
     * @return {@code true} if the dirty rect is valid and can be used to draw on the view,
     * {@code false} otherwise
     */
    @SuppressWarnings("TooBroadScope")
    private static boolean validateDirtyRect(Rect dirtyRect, Size viewSize) {
        int viewWidth = viewSize.width();
        int viewHeight = viewSize.height();
        Point dirtyRectOrigin = dirtyRect.origin();
        Size dirtyRectSize = dirtyRect.size();

        // Example with an 800x600 view: origin (700,500) and size 100x100 gives 800<=800 and
        // 600<=600, so it is accepted. A width of 101 gives 801 and is rejected.
        return (dirtyRectOrigin.x() <= viewWidth) && ((dirtyRectOrigin.y() <= viewHeight)) &&
                (dirtyRectOrigin.x() + dirtyRectSize.width() <= viewWidth) &&
                (dirtyRectOrigin.y() + dirtyRectSize.height() <= viewHeight);
    }

    /**
     * Pixel updates still reach the image while the widget is hidden; only the repaint request is
     * skipped.
     */
    private void repaintIfShown(Rectangle rectangle) {
        if (isShown()) {
            repaint(rectangle);
        }
    }

    private final class OnPaint implements PaintCallback {
        @Override
        public Paint.Response on(Paint.Request params) {
            synchronized (Graphics2dRenderWidget.this) {
                Size viewSize = params.getViewSize();
                Rect dirtyRect = params.getDirtyRect();
                if (!validateDirtyRect(dirtyRect, viewSize)) {
                    // A rejected rectangle still gets an empty response, so the request is
                    // answered but the image is left unchanged.
                    return Paint.Response.newBuilder().build();
                }
                // Copies the dirty region from the process memory into the image at the given
                // scale factor. The image then reports each changed area, which is repainted only
                // if the widget is shown.
                memoryImage.updatePixels(params.getPid(),
                                         viewSize,
                                         dirtyRect,
                                         params.getMemory(),
                                         params.getScaleFactor(),
                                         rectangle -> Graphics2dRenderWidget.this
                                                 .repaintIfShown(rectangle));
            }
            return Paint.Response.newBuilder().build();
        }
    }
}
