/*
 * Shows each popup browser in its own top-level Shell holding a BrowserView. on returns proceed at
 * once and builds the window later through asyncExec on the display taken from the parent; that
 * runnable then spins a nested event loop until the shell is disposed. Title, close and bounds
 * events from the popup browser are forwarded to the shell, each hopping back to the UI thread,
 * and disposing the shell closes the browser.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.Closeable;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.OpenPopupCallback;
import com.teamdev.jxbrowser.browser.event.BrowserClosed;
import com.teamdev.jxbrowser.browser.event.TitleChanged;
import com.teamdev.jxbrowser.browser.event.UpdateBoundsRequested;
import com.teamdev.jxbrowser.internal.util.GeometryUtil;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.view.swt.BrowserView;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * The default implementation for {@link OpenPopupCallback} which takes
 * responsibility for opening popup windows.
 */
public class DefaultOpenPopupCallback implements OpenPopupCallback {

    /**
     * The popup size used when the requested popup bounds are empty.
     */
    private static final int DEFAULT_POPUP_WIDTH = 800;
    private static final int DEFAULT_POPUP_HEIGHT = 600;

    /**
     * Only the display is kept from the parent, so each popup is a top-level shell rather than a
     * child of the parent's window.
     */
    private final Display display;

    public DefaultOpenPopupCallback(Composite parent) {
        this.display = parent.getDisplay();
    }

    @Override
    public Response on(Params params) {
        Browser browser = params.popupBrowser();
        display.asyncExec(() -> {
            Shell shell = new Shell(display);
            shell.setLayout(new FillLayout());
            // Creating the view also installs the default callbacks where the popup browser has
            // none, so popups it opens pass through this class too.
            final BrowserView view = BrowserView.newInstance(shell, browser);
            updateBounds(view, params.initialBounds());
            shell.addDisposeListener(event -> {
                // Skipped when the browser is already closed, e.g. when the BrowserClosed handler
                // below disposed the shell.
                if (!browser.isClosed()) {
                    display.syncExec(((Closeable) browser)::close);
                }
            });
            browser.on(TitleChanged.class, event -> {
                display.asyncExec(() -> {
                    // Each handler re-checks the shell because its asyncExec runnable may run
                    // after the shell was disposed.
                    if (!shell.isDisposed()) {
                        shell.setText(event.title());
                    }
                });
            });
            browser.on(BrowserClosed.class, event -> {
                display.asyncExec(() -> {
                    if (!shell.isDisposed()) {
                        shell.dispose();
                    }
                });
            });
            browser.on(UpdateBoundsRequested.class, event -> {
                display.asyncExec(() -> {
                    if (!shell.isDisposed()) {
                        updateBounds(view, event.bounds());
                        // pack resizes the shell to the view's computeSize, which returns the size
                        // just set.
                        shell.pack();
                    }
                });
            });
            view.setVisible(true);
            shell.pack();
            shell.open();
            // This runnable returns only after the popup shell is disposed, while the loop keeps
            // dispatching other events.
            while (!shell.isDisposed()) {
                if (!display.readAndDispatch()) {
                    display.sleep();
                }
            }
        });
        return Response.proceed();
    }

    private static void updateBounds(BrowserView view, Rect bounds) {
        // The position goes on the shell but the size on the view; the caller's pack then turns
        // the view size into the shell size.
        view.getShell().setLocation(bounds.x(), bounds.y());
        if (GeometryUtil.isEmpty(bounds.size())) {
            view.setSize(DEFAULT_POPUP_WIDTH, DEFAULT_POPUP_HEIGHT);
        } else {
            view.setSize(bounds.width(), bounds.height());
        }
    }
}
