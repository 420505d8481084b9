/*
 * Draws browser frames from shared memory into this widget. On Windows the OnPaint callback hands
 * the memory id straight to the toolkit library, which draws into the native window. On Linux
 * OnPaint copies pixels into a MemoryImage, and an SWT paint listener draws that image. OnPaint
 * and the paint listener share the MemoryImage and both lock on this widget, so the listener never
 * draws an image that is half updated. A WebDialogCreated subscription builds a
 * GraphicsWebDialogView child for each dialog. close() removes the paint callback and that
 * subscription before the superclass closes.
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
import com.teamdev.jxbrowser.os.Environment;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;
import com.teamdev.jxbrowser.view.swt.BrowserView;

import org.eclipse.swt.graphics.Transform;

/**
 * The OSR rendering implementation that draws the bitmap either into the native window
 * (Windows) or via the {@code GC} on a paint event (Linux).
 *
 * <p>Essentially, acts as a wrapper that listens to the corresponding drawing commands
 * and passes calls to the {@link ToolkitLibrary}.
 */
final class GraphicsRenderWidget extends OffScreenRenderWidget {
    /**
     * Resolved from the engine's Chromium directory; OnPaint uses it on Windows to draw a frame
     * into this widget's native handle.
     */
    private final ToolkitLibrary toolkitLibrary;
    /**
     * Kept so that close() can unsubscribe the dialog-creation listener.
     */
    private final Subscription webDialogCreated;

    /**
     * The canvas supplied with the current bitmap to be drawn on a paint event for
     * Linux-based operating systems.
     */
    private final MemoryImage memoryImage;

    GraphicsRenderWidget(BrowserView parent, BrowserWidget browserWidget) {
        super(parent, browserWidget);

        BrowserImpl browser = browserWidget.browser();
        this.toolkitLibrary = ToolkitLibrary.getInstance(browser.engine().options().chromiumDir());
        this.memoryImage = new MemoryImage(ToolkitLibrary.getInstance(browser.engine().options().chromiumDir()));

        // Only Linux draws on paint events; on Windows OnPaint draws straight into the native
        // window, so no listener is added.
        if (Environment.isLinux()) {
            addPaintListener(e -> {
                // A new Transform is made for each paint event and disposed at the end, since it
                // holds a native resource.
                Transform swtTransform = new Transform(e.gc.getDevice());
                e.gc.getTransform(swtTransform);
                // Scale down the image to compensate for the device scale factor.
                double scale = 1.0 / memoryImage.deviceScaleFactor();
                // Example: with a device scale factor of 2.0 the scale is 0.5, so a 1600x1200
                // pixel image fills 800x600 SWT units.
                swtTransform.scale((float) scale, (float) scale);
                e.gc.setTransform(swtTransform);

                // Synchronized with the pixel update in OnPaint.
                synchronized (this) {
                    // Until the first updatePixels call produces an image, nothing is drawn.
                    memoryImage.image().ifPresent(image -> e.gc.drawImage(image, 0, 0));
                }

                // clean up
                swtTransform.dispose();
                // Called after every Linux paint event, including those that drew no image.
                browserWidget.onPainted();
            });
        }

        // The dialog view is built inside SafeExecutor.asyncExec tied to this widget, because SWT
        // widgets must be created on the display thread.
        webDialogCreated = browserWidget.on(WebDialogCreated.class, given -> {
            WebDialogCreated event = (WebDialogCreated) given;
            SafeExecutor.asyncExec(this, () -> {
                WebDialog webDialog = new WebDialog(browser, event.getWebDialogId());
                GraphicsWebDialogView webDialogView =
                        new GraphicsWebDialogView(this, webDialog, event.getInitialBounds(), event.getScaleFactor());
                // Each bounds update moves the existing view through moveToTopCenter, again
                // deferred to the UI thread.
                webDialog.on(DialogBoundsUpdated.class, given0 -> {
                    DialogBoundsUpdated e = (DialogBoundsUpdated) given0;
                    SafeExecutor.asyncExec(this, () -> webDialogView.moveToTopCenter(e.getBounds(), e.getScaleFactor()));
                });
                // DialogClosed disposes the view, which removes it from this widget's children.
                webDialog.on(DialogClosed.class, given0 -> SafeExecutor.asyncExec(this, webDialogView::dispose));
                // Asks for a first paint of the new child.
                webDialogView.redraw();
            });
        });

        // Registered last, after toolkitLibrary and memoryImage are assigned, because OnPaint
        // reads both.
        browserWidget.set(PaintCallback.class, new OnPaint());
    }

    @Override
    protected void showRenderWidget() {
        // A second show call is a no-op, so the redraw below runs only on the hidden-to-shown
        // transition.
        if (isShown()) {
            return;
        }
        super.showRenderWidget();
        // On Linux, frames that arrive while hidden update memoryImage without a redraw (see
        // redrawIfShown), so this repaints them on show.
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
     * @return {@code true} if the dirty rect lies within the view bounds, {@code false} otherwise
     */
    private static boolean validateDirtyRect(Rect dirtyRect, Size viewSize) {
        // Example: view 800x600, dirty origin (700, 0) and size 200x50 gives 700 + 200 = 900 >
        // 800, so the result is false and OnPaint skips the frame.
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
    protected void close() {
        BrowserWidget browserWidget = browserWidget();
        // The paint callback is removed only while the browser widget is still open.
        if (!browserWidget.isClosed()) {
            browserWidget.remove(PaintCallback.class);
        }
        webDialogCreated.unsubscribe();
        // The superclass closes last, after this class's callback and subscription are gone.
        super.close();
    }

    private void redrawIfShown() {
        // A hidden widget is not redrawn; showRenderWidget redraws it when it becomes visible
        // again.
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
            // A dirty rect outside the view gets an empty response, and nothing is drawn.
            if (!validateDirtyRect(dirtyRect, viewSize)) {
                return Paint.Response.newBuilder().build();
            }
            int width = viewSize.width();
            int height = viewSize.height();
            long memoryId = request.getMemoryId().getValue();
            if (Environment.isWindows()) {
                // Windows draws synchronously from shared memory, so onPainted is called right
                // away; no SWT paint event follows.
                toolkitLibrary.drawPixels(nativeHandle(), width, height, memoryId);
                browserWidget().onPainted();
            } else if (Environment.isLinux()) {
                // Synchronized with the paint listener that draws the memory image.
                synchronized (GraphicsRenderWidget.this) {
                    // Holds the same lock as the paint listener while the dirty region is copied
                    // into memoryImage; redrawIfShown is passed as the callback, so hidden widgets
                    // are not redrawn.
                    memoryImage.updatePixels(GraphicsRenderWidget.this, viewSize, dirtyRect, request.getMemoryId(),
                        request.getScaleFactor(), r -> redrawIfShown());
                }
            }
            // Every path returns an empty response; the browser gets no data back from a paint.
            return Paint.Response.newBuilder().build();
        }
    }
}
