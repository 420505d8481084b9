/*
 * Shows hardware-accelerated output, used by BrowserView on macOS. Frames go through an IoSurface
 * attached to the native handle of the enclosing AWT window instead of being painted by Swing. Two
 * callbacks let the engine pass service names: UpdateMachPort reports whether the IoSurface
 * accepted one, and UpdateSurface hands over a new surface. Showing attaches the surface at the
 * component's bounds in window coordinates and starts listening for resizes. setBounds and the
 * resize listener keep those bounds current, and hiding undoes both steps. Web dialogs get an
 * IoSurfaceWebDialogView shown on the same window handle.
 */
package com.teamdev.jxbrowser.view.swing.internal;

import com.teamdev.jxbrowser.browser.internal.BrowserImpl;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.WebDialog;
import com.teamdev.jxbrowser.browser.internal.callback.UpdateMachPortCallback;
import com.teamdev.jxbrowser.browser.internal.callback.UpdateSurfaceCallback;
import com.teamdev.jxbrowser.browser.internal.rpc.UpdateMachPort;
import com.teamdev.jxbrowser.browser.internal.rpc.UpdateSurface;
import com.teamdev.jxbrowser.browser.internal.rpc.WebDialogCreated;
import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.internal.EngineImpl;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.internal.AWTHelperLibrary;
import com.teamdev.jxbrowser.internal.IoSurface;
import com.teamdev.jxbrowser.internal.ToolkitLibrary;
import com.teamdev.jxbrowser.ui.Rect;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

public final class IoSurfaceRenderWidget extends OffScreenRenderWidget {

    private final IoSurface ioSurface;
    private final AWTHelperLibrary awtHelper;
    private final ResizeListener resizeListener;
    private final Subscription webDialogCreated;

    public IoSurfaceRenderWidget(BrowserWidget widget) {
        super(widget);

        BrowserImpl browser = widget.browser();
        EngineImpl engine = browser.engine();
        EngineOptions engineOptions = engine.options();

        Path chromiumDir = engineOptions.chromiumDir();
        // The helper gives the native handle of an AWT window; the surface and the dialog views
        // are attached to that handle.
        awtHelper = AWTHelperLibrary.getInstance(chromiumDir.toFile());
        ToolkitLibrary toolkit = ToolkitLibrary.getInstance(chromiumDir);
        ioSurface = new IoSurface(toolkit);
        resizeListener = new ResizeListener();

        webDialogCreated = widget.on(WebDialogCreated.class, event -> {
            WebDialog webDialog = new WebDialog(browser, event.getWebDialogId());
            IoSurfaceWebDialogView webDialogView = new IoSurfaceWebDialogView(this, webDialog);

            // A dialog view is shown only if this widget already has a window with a nonzero
            // handle; otherwise it is created but not shown.
            Window window = SwingUtilities.getWindowAncestor(this);
            if (window != null) {
                long nsViewId = awtHelper.getWindowHandle(window);
                if (nsViewId != 0) {
                    webDialogView.show(nsViewId, event.getInitialBounds());
                }
            }
        });

        widget().set(UpdateMachPortCallback.class,
                     (UpdateMachPortCallback) params -> {
                         // The success flag goes back to the engine in the response.
                         boolean success = ioSurface.updateMachService(params.getServiceName());
                         return UpdateMachPort.Response.newBuilder()
                                 .setSuccess(success)
                                 .build();
                     });

        widget().set(UpdateSurfaceCallback.class,
                     (UpdateSurfaceCallback) params -> {
                         ioSurface.updateSurface(params.getServiceName());
                         return UpdateSurface.Response.newBuilder().build();
                     });
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);

        // The bounds are measured in window coordinates, because the surface sits in the window's
        // view. Width must be positive and height may be zero: 800x0 is sent, but 0x600 is not.
        Rectangle bounds = getComponentBounds();
        if (bounds.width > 0 && bounds.height >= 0) {
            ioSurface.updateBounds(Rect.of(bounds.x, bounds.y, bounds.width, bounds.height));
        }
    }

    @Override
    public void close() {
        // Stops dialog creation events and closes the surface before the base class closes.
        webDialogCreated.unsubscribe();
        ioSurface.close();
        super.close();
    }

    @Override
    protected void showRenderWidget() {
        // isShowing needs the component in a displayed hierarchy, since without one there is no
        // window to attach to. The isShown check makes a second show a no-op.
        if (!isShowing()) {
            return;
        }
        if (isShown()) {
            return;
        }

        Window window = SwingUtilities.getWindowAncestor(this);
        if (window != null) {
            long nsViewId = awtHelper.getWindowHandle(window);
            if (nsViewId != 0) {
                Rectangle bounds = getComponentBounds();
                ioSurface.show(nsViewId, Rect.of(bounds.x, bounds.y, bounds.width, bounds.height));
            }
        }

        // Resize tracking starts before the widget is attached and marked shown through the base
        // class.
        addComponentListener(resizeListener);
        widget().attach(0L);
        super.showRenderWidget();
    }

    @Override
    protected void hideRenderWidget() {
        if (!isShown()) {
            return;
        }
        super.hideRenderWidget();
        // Undoes show in reverse: the base state first, then resize tracking, then the native
        // surface.
        removeComponentListener(resizeListener);
        ioSurface.hide();
    }

    private Rectangle getComponentBounds() {
        // getBounds is relative to the parent, so its location is replaced with the position
        // inside the window.
        Rectangle bounds = getBounds();
        bounds.setLocation(SwingUtil.getLocationInWindow(this));
        return bounds;
    }

    private class ResizeListener extends ComponentAdapter {
        @Override
        public void componentResized(ComponentEvent e) {
            Rectangle bounds = getComponentBounds();
            // Unlike setBounds, a zero width is passed through here too.
            if (bounds.width >= 0 && bounds.height >= 0) {
                ioSurface.updateBounds(Rect.of(bounds.x, bounds.y, bounds.width, bounds.height));
            }
        }
    }
}
