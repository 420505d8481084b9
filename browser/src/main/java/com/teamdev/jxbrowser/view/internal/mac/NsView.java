package com.teamdev.jxbrowser.view.internal.mac;

import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.internal.rpc.MemoryId;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;

/**
 * A macOS native view that shows a browser's (or a web dialog's) frames inside a view's window:
 * an IOSurface or CoreAnimation layer in hardware accelerated rendering, the shared-memory pixels
 * in off-screen rendering. The view is made when it is first shown.
 */
public final class NsView {

    private final ToolkitLibrary toolkit = ToolkitLibrary.instance();
    private long handle;

    public NsView() {
    }

    /**
     * A view of the browser of the widget.
     */
    public NsView(BrowserWidget widget) {
        this();
    }

    /**
     * Shows the view in the native view {@code parentHandle} at the bounds, in points.
     */
    public synchronized void show(long parentHandle, Rect bounds) {
        if (handle == 0) {
            handle = toolkit.createNsView(parentHandle, bounds.x(), bounds.y(), bounds.width(),
                    bounds.height());
        } else {
            toolkit.showNsView(parentHandle, handle);
            updateBounds(bounds);
        }
    }

    public synchronized void hide() {
        if (handle != 0) {
            toolkit.hideNsView(handle);
        }
    }

    public synchronized void updateBounds(Rect bounds) {
        if (handle != 0) {
            toolkit.setNsViewBounds(handle, bounds.x(), bounds.y(), bounds.width(),
                    bounds.height());
        }
    }

    /**
     * Shows the IOSurface of the id; {@code dialog} tells a web dialog's view from a browser's.
     */
    public synchronized void updateSurface(long surfaceId, float scaleFactor, boolean dialog) {
        if (handle != 0) {
            toolkit.setNsViewIoSurface(handle, surfaceId, scaleFactor, dialog);
        }
    }

    public void updateSurface(long surfaceId, float scaleFactor) {
        updateSurface(surfaceId, scaleFactor, false);
    }

    /**
     * Shows the frame of the view's size that the engine painted into the shared memory.
     */
    public synchronized void updateSurface(Size viewSize, float scaleFactor, MemoryId memoryId,
                                           boolean dialog) {
        if (handle != 0) {
            toolkit.setNsViewPixels(handle, viewSize.width(), viewSize.height(), scaleFactor,
                    memoryId.getValue(), dialog);
        }
    }

    /**
     * Shows the CoreAnimation layer of the context.
     */
    public synchronized void setNsViewLayer(int contextId, float scaleFactor, boolean dialog) {
        if (handle != 0) {
            toolkit.setNsViewLayer(handle, contextId, scaleFactor, dialog);
        }
    }

    public void setNsViewLayer(int contextId, float scaleFactor) {
        setNsViewLayer(contextId, scaleFactor, false);
    }

    public synchronized void close() {
        if (handle != 0) {
            toolkit.deleteNsView(handle);
            handle = 0;
        }
    }
}
