/*
 * Shows a browser in a Swing component by copying off-screen pixel buffers into an in-memory image
 * and drawing that image when Swing paints. While the widget is shown, a paint callback takes each
 * paint request, checks its dirty region, updates the image and asks for a repaint. paintComponent
 * then draws the image, holding the same lock on the widget as the callback. Each web dialog the
 * browser reports becomes a child component that is added, moved and removed on the Swing event
 * thread. close ends the dialog-creation subscription before the parent's close runs.
 */
package com.teamdev.jxbrowser.view.swing.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.WebDialog;
import com.teamdev.jxbrowser.browser.internal.callback.PaintCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.DialogBoundsUpdated;
import com.teamdev.jxbrowser.browser.internal.rpc.DialogClosed;
import com.teamdev.jxbrowser.browser.internal.rpc.Paint;
import com.teamdev.jxbrowser.browser.internal.rpc.PaintRequest;
import com.teamdev.jxbrowser.browser.internal.rpc.WebDialogCreated;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.SwingUtilities;

/**
 * A widget that uses {@code CPU Rendering} approach to render {@code Browser}.
 */
public class Graphics2dRenderWidget extends OffScreenRenderWidget {

    /**
     * Written by the paint callback and read by paintComponent, always while the code holds the
     * lock on this widget.
     */
    private final MemoryImage memoryImage;
    private final Subscription webDialogCreated;

    public Graphics2dRenderWidget(BrowserWidget widget) {
        super(widget);
        // Web dialog views are positioned by their absolute bounds
        setLayout(null);

        BrowserImpl browser = widget.browser();
        this.memoryImage = new MemoryImage(
                ToolkitLibrary.getInstance(browser.engine().options().chromiumDir()));

        // Component-tree changes go through invokeLater, so the add, move and remove run on the
        // Swing event thread in the order they were queued.
        this.webDialogCreated = widget.on(WebDialogCreated.class, event -> {
            WebDialog webDialog = new WebDialog(browser, event.getWebDialogId());
            Graphics2dWebDialogView webDialogView =
                    new Graphics2dWebDialogView(webDialog, event.getInitialBounds());
            SwingUtilities.invokeLater(() -> {
                add(webDialogView);
                validate();
                repaint();
            });
            webDialog.on(DialogBoundsUpdated.class, e ->
                    SwingUtilities.invokeLater(() -> {
                        webDialogView.setBounds(e.getBounds());
                        validate();
                        repaint();
                    }));

            webDialog.on(DialogClosed.class,  e -> 
                    SwingUtilities.invokeLater(() -> {
                        remove(webDialogView);
                        validate();
                        repaint();
                        // Once the dialog view is removed, keyboard focus returns to the browser
                        // widget.
                        widget().focus();
                    }));
        });
    }

    @Override
    protected void showRenderWidget() {
        // Returns early when already shown, so the paint callback is not registered a second time.
        if (isShown()) {
            return;
        }
        super.showRenderWidget();
        // Register to paint off-screen bitmap once it's done
        widget().set(PaintCallback.class, params -> {
            // Locks the widget so that a pixel update never overlaps paintComponent drawing the
            // same image.
            synchronized (Graphics2dRenderWidget.this) {
                PaintRequest request = params.getPaintRequest();
                Size viewSize = request.getViewSize();
                Rect dirtyRect = request.getDirtyRect();
                // A request whose dirty region is out of bounds gets an empty response, and the
                // image is left unchanged.
                if (!validateDirtyRect(dirtyRect, viewSize)) {
                    return Paint.Response.newBuilder().build();
                }
                memoryImage.updatePixels(viewSize, dirtyRect,
                        request.getMemoryId(), request.getScaleFactor(),
                        Graphics2dRenderWidget.this::repaint);
            }
            return Paint.Response.newBuilder().build();
        });
    }

    @Override
    protected void hideRenderWidget() {
        if (!isShown()) {
            return;
        }
        // The callback is removed before the parent hides the widget, so no later paint request
        // updates the image.
        widget().remove(PaintCallback.class);
        super.hideRenderWidget();
    }

    @Override
    protected void close() {
        webDialogCreated.unsubscribe();
        super.close();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        // Works on a copy so the scale transform does not leak into the caller's Graphics; the
        // copy is disposed after drawing.
        Graphics2D g2d = (Graphics2D) g.create();

        if (Platform.getInstance().isDpiAware()) {
            // With a device scale factor of 2.0 the scale is 0.5, so an image 2000 pixels wide is
            // drawn 1000 logical pixels wide.
            double scale = 1.0 / memoryImage.deviceScaleFactor();
            g2d.scale(scale, scale);
        }

        synchronized (Graphics2dRenderWidget.this) {
            memoryImage.image().ifPresent(image -> g2d.drawImage(image, 0, 0, this));
        }
        g2d.dispose();
    }

    // Checks that the dirty rectangle does not extend beyond the view.
    private static boolean validateDirtyRect(Rect dirtyRect, Size viewSize) {
        int viewWidth = viewSize.width();
        int viewHeight = viewSize.height();
        Point dirtyRectOrigin = dirtyRect.origin();
        Size dirtyRectSize = dirtyRect.size();
        // The view edge counts as inside: in an 800x600 view, origin (700,0) with width 100
        // reaches 800 and passes, but width 101 fails.
        return  dirtyRectOrigin.x() <= viewWidth
                && dirtyRectOrigin.y() <= viewHeight
                && dirtyRectOrigin.x() + dirtyRectSize.width() <= viewWidth
                && dirtyRectOrigin.y() + dirtyRectSize.height() <= viewHeight;
    }
}
