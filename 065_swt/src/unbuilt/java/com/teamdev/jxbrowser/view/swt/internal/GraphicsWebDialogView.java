/*
 * Shows one web dialog as a child Composite of an off-screen render widget. The dialog's paint
 * callback validates each frame's dirty rect and has the toolkit library draw the shared-memory
 * bitmap into this composite's native window. Key, mouse, wheel, move and track events on the
 * dialog go unchanged to the matching listeners of the parent, so the parent handles input that
 * lands on the dialog. Listener registration and the first placement are deferred through
 * SafeExecutor.asyncExec; later placement happens when the owner calls moveToTopCenter.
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
 * A web dialog view that draws pixels into its native window.
 */
final class GraphicsWebDialogView extends Composite {

    private final ToolkitLibrary toolkitLibrary;

    /**
     * Typed as OffScreenRenderWidget so the inner listeners can reach its listener fields.
     */
    private final OffScreenRenderWidget parent;
    /**
     * Each delegate is created once here and only added to the widget in the deferred block below.
     */
    private final KeyListener keyListener;
    private final MouseListener mouseListener;
    private final MouseWheelListener mouseWheelListener;
    private final MouseMotionListener mouseMoveListener;
    private final MouseTrackListener mouseTrackListener;

    GraphicsWebDialogView(OffScreenRenderWidget parent, WebDialog dialog, Rect initialBounds, double scaleFactor) {
        super(parent, SWT.NONE);
        // A null dialog or bounds throws NullPointerException before any callback is registered,
        // though the Composite has already been created by super.
        Preconditions.checkNotNull(dialog);
        Preconditions.checkNotNull(initialBounds);
        this.parent = parent;
        keyListener = new KeyListener();
        mouseListener = new MouseListener();
        mouseWheelListener = new MouseWheelListener();
        mouseMoveListener = new MouseMotionListener();
        mouseTrackListener = new MouseTrackListener();
        // Taken from the same Chromium directory as the dialog's browser engine.
        toolkitLibrary = ToolkitLibrary.getInstance(dialog.browser().engine().options().chromiumDir());
        dialog.set(PaintWebDialogCallback.class, (PaintWebDialogCallback) request -> {
            PaintDialog.Request params = (PaintDialog.Request) request;
            // Locks on this view, so validation and drawing of one frame never overlap with
            // another frame for the same dialog.
            synchronized (this) {
                PaintRequest r = params.getPaintRequest();
                Size viewSize = r.getViewSize();
                Rect dirtyRect = r.getDirtyRect();

                // A dirty rect that extends past the view size gets an empty response and is not
                // drawn; for example, origin x 500 with width 400 in a 800 wide view fails.
                if (!validateDirtyRect(dirtyRect, viewSize)) {
                    return PaintDialog.Response.newBuilder().build();
                }
                int width = viewSize.width();
                int height = viewSize.height();
                long memoryId = r.getMemoryId().getValue();

                // Draws into this composite's own native handle, not into the parent's.
                toolkitLibrary.drawPixels(NativeWindow.handle(this), width, height, memoryId);
            }
            return PaintDialog.Response.newBuilder().build();
        });
        // Runs later on the UI thread, so input is forwarded only after this task has run.
        SafeExecutor.asyncExec(this, () -> {
            addKeyListener(keyListener);
            addMouseListener(mouseListener);
            addMouseMoveListener(mouseMoveListener);
            addMouseTrackListener(mouseTrackListener);
            addListener(SWT.MouseWheel, mouseWheelListener);
            // Places the view using the bounds and scale factor from the WebDialogCreated event.
            moveToTopCenter(initialBounds, scaleFactor);
        });
    }

    /**
     * Validates the dirtyRect to  paint the web dialog properly.
     *
     * @return {@code true} if the dirty rect lies within the view bounds, {@code false} otherwise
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

    void moveToTopCenter(Rect bounds, double scaleFactor) {
        // Divides by the scale factor and truncates; example: x 300, width 401, height 200 at 2.0
        // gives setBounds(150, 0, 200, 100). bounds.y is not used, and y is always 0.
        int x = (int) (bounds.x() / scaleFactor);
        int width = (int) (bounds.width() / scaleFactor);
        int height = (int) (bounds.height() / scaleFactor);
        setBounds(x, 0, width, height);
    }

    /**
     * This listener delegates all incoming events to the {@link #parent} component.
     */
    private class KeyListener extends KeyAdapter {
        /**
         * Key events go to the parent's key listener unchanged.
         */
        public void keyPressed(KeyEvent e) {
            parent.keyListener.keyPressed(e);
        }

        public void keyReleased(KeyEvent e) {
            parent.keyListener.keyReleased(e);
        }
    }

    /**
     * This listener delegates all incoming events to the {@link #parent} component.
     */
    private class MouseListener extends MouseAdapter {
        /**
         * Mouse coordinates are passed unchanged, so they are relative to this composite.
         */
        public void mouseDown(MouseEvent event) {
            parent.mouseListener.mouseDown(event);
        }

        public void mouseUp(MouseEvent event) {
            parent.mouseListener.mouseUp(event);
        }
    }

    /**
     * This listener delegates all incoming events to the {@link #parent} component.
     */
    private class MouseWheelListener implements org.eclipse.swt.widgets.Listener {
        /**
         * The wheel uses an untyped Listener because it is registered for SWT.MouseWheel with
         * addListener.
         */
        public void handleEvent(org.eclipse.swt.widgets.Event event) {
            parent.mouseWheelListener.handleEvent(event);
        }
    }

    /**
     * This listener delegates all incoming events to the {@link #parent} component.
     */
    private class MouseMotionListener implements MouseMoveListener {
        /**
         * Move events go unchanged to the parent's move listener.
         */
        public void mouseMove(MouseEvent e) {
            parent.mouseMoveListener.mouseMove(e);
        }
    }

    /**
     * This listener delegates all incoming events to the {@link #parent} component.
     */
    private class MouseTrackListener extends MouseTrackAdapter {
        /**
         * Enter and exit events go to the parent's track listener.
         */
        public void mouseEnter(MouseEvent event) {
            parent.mouseTrackListener.mouseEnter(event);
        }

        public void mouseExit(MouseEvent event) {
            parent.mouseTrackListener.mouseExit(event);
        }
    }
}
