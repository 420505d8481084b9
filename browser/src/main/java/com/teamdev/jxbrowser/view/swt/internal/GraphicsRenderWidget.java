/*
 * Renders browser frames that Chromium writes to shared memory into an SWT widget, and shows the
 * web dialogs that Chromium opens over it. Chromium calls the paint callback with a memory id,
 * view size, scale factor and dirty rectangle. The callback records these in the shared
 * MemoryImage and then either draws straight into the native window (Windows) or copies the dirty
 * pixels into an SWT image and asks for a redraw (Linux). The paint listeners draw the latest
 * state when SWT paints. Every access to the MemoryImage is guarded by a lock on this widget, so
 * paint events and callbacks never see a half-updated image.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.browser.internal.AccessibilityNode;
import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.WebDialog;
import com.teamdev.jxbrowser.browser.internal.callback.CreateWebDialogCallback;
import com.teamdev.jxbrowser.browser.internal.callback.PaintCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.CreateWebDialog;
import com.teamdev.jxbrowser.browser.internal.rpc.DialogBoundsUpdated;
import com.teamdev.jxbrowser.browser.internal.rpc.DialogClosed;
import com.teamdev.jxbrowser.browser.internal.rpc.Paint;
import com.teamdev.jxbrowser.browser.internal.rpc.PaintRequest;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.internal.rpc.MemoryId;
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.internal.platform.HiDpi;

import org.eclipse.swt.graphics.Transform;

final class GraphicsRenderWidget extends OffScreenRenderWidget {

    /**
     * Latest frame state, shared between the Chromium callback thread and the SWT paint listeners;
     * always touched under a lock on this widget.
     */
    private final MemoryImage memoryImage;

    /**
     * Accessibility node for the main view; it is registered when the widget is shown and removed
     * when it is hidden.
     */
    private final AccessibilityNode accessibleWebView;
    /**
     * Accessibility node for dialog views; each dialog's native handle is added to it when the
     * dialog is created.
     */
    private final AccessibilityNode accessibleWebDialog;

    GraphicsRenderWidget(BrowserView parent, BrowserWidget widget) {
        super(parent, widget);
        memoryImage = new MemoryImage(toolkitLibrary());
        accessibleWebView = AccessibilityNode.create(widget);
        accessibleWebDialog = AccessibilityNode.create(widget);

        // The paint callback below handles draw requests from Chromium,
        // and the paint listener draws the last received image.
        if (Environment.isLinux()) {
            addPaintListener(e -> {
                // The transform copies the GC's current transform so that the scale below is
                // applied on top of it rather than replacing it.
                Transform swtTransform = new Transform(e.gc.getDevice());
                e.gc.getTransform(swtTransform);
                // Chromium's image is in physical pixels, so it is scaled down to logical units;
                // with a factor of 2 the scale is 0.5, and a 1600x1200 image fills an 800x600
                // widget.
                double scale = 1.0 / memoryImage.deviceScaleFactor();
                swtTransform.scale((float) scale, (float) scale);
                e.gc.setTransform(swtTransform);
                // Inside the lambda this is still the widget, so this is the same lock the paint
                // callback takes while it updates the image.
                synchronized (this) {
                    memoryImage.image().ifPresent(image -> e.gc.drawImage(image, 0, 0));
                }
                // An SWT Transform holds a native resource and has to be disposed after every
                // paint.
                swtTransform.dispose();
                widget.onPainted();
            });
        }
        if (Environment.isWindows()) {
            addPaintListener(e -> {
                synchronized (this) {
                    // Nothing is drawn, and onPainted isn't reported, until the first frame has
                    // supplied a memory id.
                    memoryImage.memoryId().ifPresent(memoryId -> {
                        drawImage(memoryId, memoryImage.width(),
                                memoryImage.height(), memoryImage.deviceScaleFactor());
                        widget.onPainted();
                    });
                }
            });
        }

        BrowserImpl browser = widget.browser();
        widget.set(
                CreateWebDialogCallback.class,
                (CreateWebDialogCallback) params -> {
                    // The dialog view is an SWT child of this widget, so its creation is passed to
                    // SafeExecutor.asyncExec with this widget; the callback then returns an empty
                    // response.
                    SafeExecutor.asyncExec(this, () -> {
                        WebDialog webDialog =
                                new WebDialog(browser, params.getWebDialogId());
                        GraphicsWebDialogView webDialogView =
                                new GraphicsWebDialogView(this, webDialog,
                                        params.getInitialBounds(), params.getScaleFactor());

                        // Chromium reports dialog bounds in physical pixels; moveToTopCenter
                        // divides them by the scale factor that comes with the event.
                        webDialog.on(DialogBoundsUpdated.class,
                                e -> SafeExecutor.asyncExec(this,
                                        () -> webDialogView.moveToTopCenter(e.getBounds(),
                                                e.getScaleFactor())));
                        webDialog.on(DialogClosed.class,
                                e -> SafeExecutor.asyncExec(this, webDialogView::dispose));
                        webDialogView.redraw();

                        // The dialog's native window is registered under the shared dialog
                        // accessibility node, using the handle for both arguments.
                        long handle = webDialogView.nativeHandle();
                        accessibleWebDialog.add(handle, handle);
                    });

                    return CreateWebDialog.Response.newBuilder().build();
                });
        widget.set(PaintCallback.class, new OnPaint());
    }

    @Override
    protected void showRenderWidget() {
        // The early return lets callers invoke this repeatedly without adding the accessibility
        // node twice.
        if (isShown()) return;
        accessibleWebView.add(nativeHandle(), nativeHandle());
        super.showRenderWidget();
        // Repaints at once from the stored frame, without waiting for Chromium to send a new one.
        redraw();
    }

    @Override
    protected void hideRenderWidget() {
        if (!isShown()) return;
        accessibleWebView.remove();
        super.hideRenderWidget();
    }

    /**
     * Validates that dirty rectangle completely fits into view bounds.
     *
     * @param dirtyRect dirty rect we want to validate
     * @param viewSize  size of the view
     * @return true if the validation was passed successfully
     */
    private static boolean validateDirtyRect(Rect dirtyRect, Size viewSize) {
        int viewWidth = viewSize.width();
        int viewHeight = viewSize.height();
        Point dirtyRectOrigin = dirtyRect.origin();
        Size dirtyRectSize = dirtyRect.size();
        // Fails for any rectangle that reaches past the right or bottom edge: with an 800x600
        // view, origin (700, 0) and size 200x50 give 700 + 200 = 900 > 800, so that frame is
        // skipped.
        return dirtyRectOrigin.x() <= viewWidth &&
               dirtyRectOrigin.y() <= viewHeight &&
               dirtyRectOrigin.x() + dirtyRectSize.width() <= viewWidth &&
               dirtyRectOrigin.y() + dirtyRectSize.height() <= viewHeight;
    }

    /**
     * Draws the image from the shared memory into this widget's native window,
     * scaling it when the platform isn't DPI aware.
     *
     * @see com.teamdev.jxbrowser.internal.ToolkitLibrary#drawImage(long, int, int, long)
     */
    private void drawImage(MemoryId memoryId, int width, int height, double scaleFactor) {
        ToolkitLibrary library = ToolkitLibrary.instance();
        if (HiDpi.isPlatformDpiAware()) {
            // A DPI-aware platform draws the image pixel for pixel; otherwise the native call also
            // gets the scale factor so it can scale the image.
            library.drawImage(nativeHandle(), width, height, memoryId.getValue());
        } else {
            library.drawScaledImage(nativeHandle(), width, height, memoryId.getValue(), scaleFactor);
        }
    }

    @Override
    protected void close() {
        BrowserWidget widget = browserWidget();
        // The callbacks are removed only while the browser widget is still open.
        if (!widget.isClosed()) {
            widget.remove(PaintCallback.class);
            widget.remove(CreateWebDialogCallback.class);
        }
        super.close();
    }

    /**
     * Passed to MemoryImage.repaintImage as its rectangle callback; it redraws the whole widget
     * but only while it is visible.
     */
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

            // An out-of-bounds frame leaves the stored image untouched, and the empty response
            // still tells Chromium the request was handled.
            if (!validateDirtyRect(dirtyRect, viewSize)) {
                return Paint.Response.newBuilder().build();
            }

            MemoryId memoryId = request.getMemoryId();
            synchronized (GraphicsRenderWidget.this) {
                // The memory id and size are stored on every platform, because the paint listeners
                // read them later.
                memoryImage.updateMemoryId(memoryId);
                memoryImage.updateSize(viewSize, request.getScaleFactor());
            }
            if (Environment.isWindows()) {
                // On Windows the frame is drawn into the native window at once from the callback
                // thread, outside the lock; the paint listener redraws the same memory later.
                drawImage(memoryId, viewSize.width(), viewSize.height(), request.getScaleFactor());
            } else if (Environment.isLinux()) {
                synchronized (GraphicsRenderWidget.this) {
                    // Only the dirty rectangle is copied from shared memory into the SWT image
                    // before the repaint is scheduled.
                    memoryImage.updatePixels(dirtyRect);
                    memoryImage.repaintImage(GraphicsRenderWidget.this,
                            viewSize,
                            dirtyRect,
                            rect -> redrawIfShown());
                }
            }

            return Paint.Response.newBuilder().build();
        }
    }
}
