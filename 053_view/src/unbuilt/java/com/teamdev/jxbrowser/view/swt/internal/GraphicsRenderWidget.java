/*
 * Draws browser frames off screen into an SWT widget and shows the engine's web dialogs over it.
 * Frames arrive through the PaintCallback registered on the BrowserWidget: each is checked against
 * the view size, then its memory id and size are stored in a MemoryImage. On Windows the pixels
 * are then drawn straight onto the native handle. On Linux the image is updated and a redraw is
 * requested. SWT paint listeners repaint from the same MemoryImage, using this widget's monitor as
 * the lock shared with the callback. close removes the callback and the dialog subscription.
 */
package com.teamdev.jxbrowser.view.swt.internal;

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
import com.teamdev.jxbrowser.internal.rpc.MemoryId;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;
import com.teamdev.jxbrowser.view.swt.BrowserView;

import org.eclipse.swt.graphics.Transform;

final class GraphicsRenderWidget extends OffScreenRenderWidget {

    /**
     * Shared between the engine's paint callback and the SWT paint listeners; every access below
     * holds this widget's monitor.
     */
    private final MemoryImage memoryImage = new MemoryImage();
    private final Subscription webDialogCreated;

    GraphicsRenderWidget(BrowserView parent, BrowserWidget widget) {
        super(parent, widget);

        if (Environment.isLinux()) {
            addPaintListener(e -> {
                Transform swtTransform = new Transform(e.gc.getDevice());
                e.gc.getTransform(swtTransform);
                // The image is drawn under an inverse scale, so with a device scale factor of 2.0
                // the transform scales by 0.5 and a 1600 px wide image covers 800 units.
                double scale = 1.0 / memoryImage.deviceScaleFactor();
                swtTransform.scale((float) scale, (float) scale);
                e.gc.setTransform(swtTransform);

                synchronized (this) {
                    memoryImage.image()
                               .ifPresent(image -> e.gc.drawImage(image, 0, 0));
                }
                // The Transform is created per paint event and must be disposed here to release
                // it.
                swtTransform.dispose();
                widget.onPainted();
            });
        }

        if (Environment.isWindows()) {
            addPaintListener(e -> {
                synchronized (this) {
                    // Nothing is drawn, and onPainted is not reported, until a frame has supplied
                    // a memory id.
                    memoryImage.memoryId().ifPresent(memoryId -> {
                        ToolkitLibrary.instance().drawPixels(
                                nativeHandle(),
                                memoryImage.width(),
                                memoryImage.height(),
                                memoryId.getValue());
                        widget.onPainted();
                    });
                }
            });
        }

        BrowserImpl browser = widget.browser();
        // Each created web dialog gets its own view, built on the UI thread via SafeExecutor.
        webDialogCreated = widget.on(WebDialogCreated.class, event -> {
            SafeExecutor.asyncExec(this, () -> {
                WebDialog webDialog = new WebDialog(browser, event.getWebDialogId());
                GraphicsWebDialogView webDialogView =
                        new GraphicsWebDialogView(
                                this, webDialog, event.getInitialBounds(), event.getScaleFactor());
                // Bounds updates re-center the dialog view, and closing disposes it; both are
                // scheduled back through SafeExecutor.
                webDialog.on(DialogBoundsUpdated.class, e ->
                        SafeExecutor.asyncExec(this, () -> webDialogView.moveToTopCenter(e.getBounds(), e.getScaleFactor())
                        ));

                webDialog.on(DialogClosed.class, e ->
                        SafeExecutor.asyncExec(this, webDialogView::dispose)
                );
                webDialogView.redraw();
            });
        });

        // From this point engine frames flow into OnPaint.
        widget.set(PaintCallback.class, new OnPaint());
    }

    @Override
    protected void showRenderWidget() {
        // Already shown: returning avoids a redundant redraw; otherwise a redraw after showing
        // repaints the stored frame.
        if (isShown()) {
            return;
        }
        super.showRenderWidget();
        redraw();
    }

    @Override
    protected void hideRenderWidget() {
        if (!isShown()) {
            return;
        }
        super.hideRenderWidget();
    }

    /**
     * Accepts a rectangle only if its far edges lie within the view; for example a view of 800 by
     * 600 and a rectangle at x 700 with width 200 gives 900, which exceeds 800, so it is rejected.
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

    @Override
    protected void close() {
        // The callback is removed only while the widget is still open, then the dialog
        // subscription is dropped before the base class closes.
        BrowserWidget widget = browserWidget();
        if (!widget.isClosed()) {
            widget.remove(PaintCallback.class);
        }
        webDialogCreated.unsubscribe();
        super.close();
    }

    private void redrawIfShown() {
        if (isShown()) {
            redraw();
        }
    }

    private final class OnPaint implements PaintCallback {

        @Override
        public Paint.Response on(Paint.Request params) {
            PaintRequest request = params.getPaintRequest();
            Size viewSize = request.getViewSize();
            Rect dirtyRect = request.getDirtyRect();

            boolean dirtyRectValid = validateDirtyRect(dirtyRect, viewSize);

            // An out-of-range frame is answered with an empty response and not stored or drawn.
            if (!dirtyRectValid) {
                return Paint.Response.newBuilder().build();
            }

            MemoryId memoryId = request.getMemoryId();
            // Memory id and size are updated together under the lock so a paint listener never
            // sees one without the other.
            synchronized (GraphicsRenderWidget.this) {
                memoryImage.updateMemoryId(memoryId);
                memoryImage.updateSize(viewSize, request.getScaleFactor());
            }

            // On Windows the frame is drawn at once from shared memory; on Linux the dirty area is
            // copied into the image and repainted, with a redraw only while the widget is shown.
            if (Environment.isWindows()) {
                ToolkitLibrary.instance()
                              .drawPixels(nativeHandle(), viewSize.width(), viewSize.height(),
                                          memoryId.getValue());
            } else if (Environment.isLinux()) {
                synchronized (GraphicsRenderWidget.this) {
                    GraphicsRenderWidget.this.memoryImage.updatePixels(dirtyRect);
                    GraphicsRenderWidget.this.memoryImage
                            .repaintImage(GraphicsRenderWidget.this, viewSize, dirtyRect,
                                          rect -> redrawIfShown());
                }
            }

            // Reached on both platforms after a valid frame, even when neither branch drew
            // anything.
            browserWidget().onPainted();
            return Paint.Response.newBuilder().build();
        }
    }
}
