/*
 * Draws a web dialog's frames into a JavaFX Canvas inside a bordered pane. The paint callback,
 * invoked by the dialog, copies each frame's dirty region into a shared MemoryImage while holding
 * that image's lock, then schedules paint() on the JavaFX thread. paint() takes the same lock,
 * scales the canvas down by the device scale factor when the platform is DPI aware, and draws the
 * whole image. setSize fixes canvas and pane size, and close detaches the callback.
 */
package com.teamdev.jxbrowser.view.javafx.internal;

import com.teamdev.jxbrowser.browser.internal.WebDialog;
import com.teamdev.jxbrowser.browser.internal.callback.PaintWebDialogCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.PaintDialog;
import com.teamdev.jxbrowser.browser.internal.rpc.PaintRequest;
import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;

import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.BorderWidths;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.transform.Affine;

/**
 * Displays the JxBrowser dialog in a JavaFX Canvas node.
 */
public class Graphics2dWebDialogView extends StackPane implements AutoCloseable {

    /**
     * One pixel per side, matching the default border width, so the pane is two pixels wider and
     * taller than the canvas.
     */
    private static final int BORDER_WIDTH = 1;

    private final Canvas canvas;
    private final WebDialog webDialog;
    /**
     * Also serves as the lock shared by the paint callback and paint(), so a frame is never drawn
     * while half updated.
     */
    private final MemoryImage memoryImage;

    public Graphics2dWebDialogView(WebDialog dialog) {
        Preconditions.checkNotNull(dialog);

        webDialog = dialog;

        canvas = new Canvas();
        getChildren().add(canvas);

        setBorder(new Border(new BorderStroke(Color.LIGHTGRAY,
                                              BorderStrokeStyle.SOLID,
                                              CornerRadii.EMPTY,
                                              BorderWidths.DEFAULT)));

        memoryImage = new MemoryImage();
        dialog.set(
                PaintWebDialogCallback.class, params -> {
                    PaintRequest request;
                    synchronized (memoryImage) {
                        request = params.getPaintRequest();
                        Size viewSize = request.getViewSize();
                        Rect dirtyRect = request.getDirtyRect();

                        // Skip frames whose dirty rectangle lies outside the view.
                        if (!validateDirtyRect(dirtyRect, viewSize)) {
                            // A rejected frame gets an empty response and no repaint is scheduled.
                            return PaintDialog.Response.newBuilder()
                                                       .build();
                        }
                        memoryImage.updateImage(viewSize,
                                                dirtyRect,
                                                request.getMemoryId(),
                                                request.getScaleFactor());
                    }
                    // Scheduled outside the lock; each accepted frame queues one repaint.
                    Platform.runLater(this::paint);
                    return PaintDialog.Response.newBuilder()
                                               .build();
                });
    }

    /**
     * Updates dialog size to the provided {@code sizeInPoints}.
     *
     * @param sizeInPoints the size of the dialog in points
     */
    public void setSize(Size sizeInPoints) {
        int width = sizeInPoints.width();
        int height = sizeInPoints.height();
        // Min and max are set to the same value to pin the size. For example, a 300x200 point
        // dialog gives a 302x202 pane around a 300x200 canvas.
        setMaxWidth(width + 2 * BORDER_WIDTH);
        setMaxHeight(height + 2 * BORDER_WIDTH);
        setMinWidth(width + 2 * BORDER_WIDTH);
        setMinHeight(height + 2 * BORDER_WIDTH);
        canvas.setWidth(width);
        canvas.setHeight(height);
    }

    private void paint() {
        GraphicsContext graphics2d = canvas.getGraphicsContext2D();
        synchronized (memoryImage) {
            double deviceScaleFactor = memoryImage.getDeviceScaleFactor();
            if (Platform.instance()
                        .isDpiAware(deviceScaleFactor)) {
                // For example, a factor of 2 gives a scale of 0.5, so a 600x400 pixel image fills
                // a 300x200 canvas. Only the two scale entries change; the other transform entries
                // are kept.
                double scale = 1 / deviceScaleFactor;
                Affine transform = graphics2d.getTransform();
                transform.setMxx(scale);
                transform.setMyy(scale);
                graphics2d.setTransform(transform);
            }
            WritableImage image = memoryImage.getImage();
            // The area of the current image is cleared before drawing so its previous contents do
            // not show through.
            graphics2d.clearRect(0, 0, image.getWidth(), image.getHeight());
            graphics2d.drawImage(image, 0, 0, image.getWidth(), image.getHeight());
        }
    }

    /**
     * Accepts a dirty rectangle only if it ends within the view, with edges equal to the view size
     * allowed. In a 100x50 view, origin (90, 0) with width 10 passes (90 + 10 <= 100), while width
     * 11 is rejected.
     */
    private static boolean validateDirtyRect(Rect dirtyRect, Size viewSize) {
        int viewWidth = viewSize.width();
        int viewHeight = viewSize.height();
        Point dirtyRectOrigin = dirtyRect.origin();
        Size dirtyRectSize = dirtyRect.size();
        return dirtyRectOrigin.x() <= viewWidth
               && dirtyRectOrigin.y() <= viewHeight
               && dirtyRectOrigin.x() + dirtyRectSize.width() <= viewWidth
               && dirtyRectOrigin.y() + dirtyRectSize.height() <= viewHeight;
    }

    @Override
    public void close() {
        // Only the paint callback is removed; later paint requests are no longer handled by this
        // view.
        webDialog.remove(PaintWebDialogCallback.class);
    }
}
