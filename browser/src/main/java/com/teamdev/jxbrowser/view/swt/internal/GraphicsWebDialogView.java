/*
 * Shows one Chromium web dialog as a child composite of the GraphicsRenderWidget, which holds the
 * browser frames. Chromium paints the dialog through its own paint callback. Each frame is checked
 * against the view size and drawn from shared memory into this composite's native window. SWT
 * mouse, wheel, track and key events on the composite are passed to the matching listeners of the
 * parent render widget, so the browser gets dialog input as if it had come from the main view. The
 * listeners and the first placement are installed through SafeExecutor.asyncExec after
 * construction.
 */
package com.teamdev.jxbrowser.view.swt.internal;

import com.teamdev.jxbrowser.browser.internal.WebDialog;
import com.teamdev.jxbrowser.browser.internal.callback.PaintWebDialogCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.PaintDialog;
import com.teamdev.jxbrowser.browser.internal.rpc.PaintRequest;
import com.teamdev.jxbrowser.deps.com.google.common.base.Preconditions;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.ui.Point;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;
import com.teamdev.jxbrowser.view.swt.internal.platform.HiDpi;
import com.teamdev.jxbrowser.view.swt.internal.platform.NativeWindow;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.widgets.Composite;

/**
 * Draws Chrome dialogs over the browser view.
 */
final class GraphicsWebDialogView extends Composite implements NativeAwareControl {

    /**
     * Kept so that every input event can reach the parent's listeners.
     */
    private final OffScreenRenderWidget parent;

    private final KeyListener keyListener;
    private final MouseListener mouseListener;
    private final MouseWheelListener mouseWheelListener;
    private final MouseMotionListener mouseMoveListener;
    private final MouseTrackListener mouseTrackListener;

    /**
     * The parent render widget passes in Chromium's initial bounds in physical pixels, together
     * with the scale factor needed to convert them.
     */
    GraphicsWebDialogView(
            GraphicsRenderWidget parent,
            WebDialog dialog,
            Rect initialBounds,
            double scaleFactor) {
        super(parent, 0);

        Preconditions.checkNotNull(dialog);
        Preconditions.checkNotNull(initialBounds);

        this.parent = parent;

        this.keyListener = new KeyListener();
        this.mouseListener = new MouseListener();
        this.mouseWheelListener = new MouseWheelListener();
        this.mouseMoveListener = new MouseMotionListener();
        this.mouseTrackListener = new MouseTrackListener();
        dialog.set(PaintWebDialogCallback.class,
                (PaintWebDialogCallback) params -> {
                    // The lambda's this is the dialog view, so this lock covers only dialog
                    // painting and doesn't block the parent's frame updates.
                    synchronized (this) {
                        PaintRequest request = params.getPaintRequest();
                        Size viewSize = request.getViewSize();
                        Rect dirtyRect = request.getDirtyRect();

                        // An out-of-bounds frame isn't drawn, but it still gets an empty response.
                        if (!validateDirtyRect(dirtyRect, viewSize)) {
                            return PaintDialog.Response.newBuilder().build();
                        }

                        int width = viewSize.width();
                        int height = viewSize.height();
                        long memoryId = request.getMemoryId().getValue();
                        // The drawing target is this composite's native window, not the parent's.
                        long windowHandle = NativeWindow.handle(this);
                        ToolkitLibrary library = ToolkitLibrary.instance();
                        if (HiDpi.isPlatformDpiAware()) {
                            library.drawImage(windowHandle, width, height, memoryId);
                        } else {
                            library.drawScaledImage(windowHandle, width, height, memoryId, request.getScaleFactor());
                        }
                    }
                    return PaintDialog.Response.newBuilder().build();
                });
        SafeExecutor.asyncExec(this, () -> {
            // Key events are forwarded only when the parent's native event listener isn't active.
            if (!parent.nativeEventListener.isActive()) {
                addKeyListener(keyListener);
            }
            addMouseListener(mouseListener);
            addMouseMoveListener(mouseMoveListener);
            addMouseTrackListener(mouseTrackListener);
            addListener(SWT.MouseWheel, mouseWheelListener);

            // Placement happens after the listeners are installed, in the same asynchronous task.
            moveToTopCenter(initialBounds, scaleFactor);
        });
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
        // This matches the parent's check exactly: every dirty pixel has to lie inside the view,
        // or the frame is dropped.
        return dirtyRectOrigin.x() <= viewWidth &&
                dirtyRectOrigin.y() <= viewHeight &&
                dirtyRectOrigin.x() + dirtyRectSize.width() <= viewWidth &&
                dirtyRectOrigin.y() + dirtyRectSize.height() <= viewHeight;
    }

    /**
     * Converts Chromium's physical-pixel bounds into SWT units and keeps the dialog at the
     * parent's top edge. For example, bounds x=201, width=600, height=400 at scale 2 give
     * setBounds(100, 0, 300, 200), because the int casts truncate 100.5 down to 100. The y of
     * bounds is ignored.
     */
    void moveToTopCenter(Rect bounds, double scaleFactor) {
        int x = (int) (bounds.x() / scaleFactor);
        int width = (int) (bounds.width() / scaleFactor);
        int height = (int) (bounds.height() / scaleFactor);
        setBounds(x, 0, width, height);
    }

    /**
     * Passes clicks to the parent's mouse listener, so the browser handles them; the event's
     * coordinates are still relative to the dialog composite.
     */
    private class MouseListener extends MouseAdapter {

        @Override
        public void mouseDown(MouseEvent event) {
            parent.mouseListener.mouseDown(event);
        }

        @Override
        public void mouseUp(MouseEvent event) {
            parent.mouseListener.mouseUp(event);
        }
    }

    private class MouseMotionListener implements MouseMoveListener {

        @Override
        public void mouseMove(MouseEvent e) {
            parent.mouseMoveListener.mouseMove(e);
        }
    }

    private class MouseWheelListener implements org.eclipse.swt.widgets.Listener {

        @Override
        public void handleEvent(org.eclipse.swt.widgets.Event event) {
            // The parent takes wheel events as SWT.MouseVerticalWheel events, with the line or
            // page detail that gives their scroll type.
            org.eclipse.swt.widgets.Event wheel = new org.eclipse.swt.widgets.Event();
            // The copy keeps position, count, scroll detail and modifier state, and becomes the
            // event given to the parent's vertical-wheel listener.
            wheel.widget = event.widget;
            wheel.x = event.x;
            wheel.y = event.y;
            wheel.count = event.count;
            wheel.detail = event.detail;
            wheel.stateMask = event.stateMask;
            parent.mouseVerticalWheelListener.handleEvent(wheel);
        }
    }

    private class MouseTrackListener extends MouseTrackAdapter {

        @Override
        public void mouseEnter(MouseEvent event) {
            parent.mouseTrackListener.mouseEnter(event);
        }

        @Override
        public void mouseExit(MouseEvent event) {
            parent.mouseTrackListener.mouseExit(event);
        }
    }

    private class KeyListener extends KeyAdapter {

        @Override
        public void keyPressed(KeyEvent e) {
            parent.keyListener.keyPressed(e);
        }

        @Override
        public void keyReleased(KeyEvent e) {
            parent.keyListener.keyReleased(e);
        }
    }
}
