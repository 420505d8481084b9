/*
 * Shows one web dialog's pixels as a Swing component with a light gray line border. A
 * PaintWebDialogCallback on the WebDialog checks each dirty rectangle, copies the pixels into a
 * MemoryImage while holding this view's monitor, and asks the parent to repaint. paintComponent
 * draws that image under the same monitor. The callback is set in the constructor and again in
 * addNotify, and removed in removeNotify, so a view taken out of its container stops receiving
 * pixels. Bounds come from engine Rect values through the overload at the end.
 */
package com.teamdev.jxbrowser.view.swing.internal;

import com.teamdev.jxbrowser.browser.internal.WebDialog;
import com.teamdev.jxbrowser.browser.internal.callback.PaintWebDialogCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.PaintDialog;
import com.teamdev.jxbrowser.browser.internal.rpc.PaintRequest;
import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

public final class Graphics2dWebDialogView extends JComponent {

    private final WebDialog webDialog;
    private final MemoryImage memoryImage;

    public Graphics2dWebDialogView(WebDialog dialog, Rect initialBounds) {
        Preconditions.checkNotNull(dialog);
        Preconditions.checkNotNull(initialBounds);

        setOpaque(false);
        // Uses the Rect overload below, so the dialog starts at the position the engine reported.
        setBounds(initialBounds);
        setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));

        webDialog = dialog;
        memoryImage = new MemoryImage(ToolkitLibrary.getInstance(dialog.browser().engine()
                                                                        .options()
                                                                        .chromiumDir()));
        registerCallbacks();
    }

    private void registerCallbacks() {
        webDialog.set(PaintWebDialogCallback.class, (PaintWebDialogCallback) params -> {
            synchronized (this) {
                PaintRequest request = params.getPaintRequest();
                Size viewSize = request.getViewSize();
                Rect dirtyRect = request.getDirtyRect();
                if (!validateDirtyRect(dirtyRect, viewSize)) {
                    return PaintDialog.Response.newBuilder().build();
                }
                memoryImage.updatePixels(viewSize,
                                         dirtyRect,
                                         request.getMemoryId(),
                                         request.getScaleFactor(),
                                         rectangle -> getParent().repaint()
                );
            }
            return PaintDialog.Response.newBuilder().build();
        });
    }

    private void unregisterCallbacks() {
        webDialog.remove(PaintWebDialogCallback.class);
    }

    @Override
    public void addNotify() {
        super.addNotify();
        registerCallbacks();
    }

    @Override
    public void removeNotify() {
        unregisterCallbacks();
        super.removeNotify();
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Holds the monitor used by the paint callback, so a half-updated image is never drawn.
        synchronized (this) {
            memoryImage.image().ifPresent(image -> g.drawImage(image, 0, 0, this));
        }
        super.paintComponent(g);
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

        // Sizes are added to the origins, so an empty rectangle at (0,0) with size 0x0 passes for
        // any view of nonnegative size.
        return (dirtyRectOrigin.x() <= viewWidth) && ((dirtyRectOrigin.y() <= viewHeight)) &&
                (dirtyRectOrigin.x() + dirtyRectSize.width() <= viewWidth) &&
                (dirtyRectOrigin.y() + dirtyRectSize.height() <= viewHeight);
    }

    public void setBounds(Rect bounds) {
        // Turns the engine rectangle into AWT coordinates, keeping x, y, width and height
        // unchanged.
        setBounds(bounds.x(), bounds.y(), bounds.width(), bounds.height());
    }
}
