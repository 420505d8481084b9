package com.teamdev.jxbrowser.view.swt.callback.internal;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.event.BrowserClosed;
import com.teamdev.jxbrowser.browser.event.TitleChanged;
import com.teamdev.jxbrowser.browser.event.UpdateBoundsRequested;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.ui.Size;
import com.teamdev.jxbrowser.ui.internal.Geometry;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.callback.DefaultCallback;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Hosts a popup browser in a new SWT shell of its own. Subclasses call integrate and may override
 * shellParams to change the shell style.
 */
public class OpenBrowserPopupCallback extends DefaultCallback {

    /**
     * The popup size used when the requested size is empty.
     */
    protected static final Size DEFAULT_POPUP_SIZE = Size.of(800, 600);

    /**
     * Latest preferred size that was set to the SWT shell.
     */
    private Point latestSize = new Point(0, 0);

    public OpenBrowserPopupCallback(BrowserView parent) {
        super(parent);
    }

    /**
     * Integrates a passed {@code browser} into a new created SWT shell.
     * The shell will be automatically closed on closing of the integrated browser.
     *
     * @param browser the browser that should be integrated into the shell
     */
    protected void integrate(Browser browser, Rect initialBounds) {
        // Everything below runs as one asynchronous task. Because the task ends in a nested event
        // loop, it returns only after the popup shell is disposed.
        SafeExecutor.asyncExec(widget(), () -> {
            Display display = ((BrowserView) widget()).getDisplay();
            Shell shell = new Shell(display, shellParams());
            shell.setLayout(new FillLayout());
            BrowserView view = BrowserView.newInstance(shell, browser);

            // The initial bounds go through the same helpers as later bound requests, so an empty
            // initial size also falls back to DEFAULT_POPUP_SIZE.
            updateOrigin(shell, initialBounds.origin());
            updateSize(shell, view, initialBounds.size());

            // Closing the shell closes the browser. When the browser closed first, BrowserClosed
            // has already disposed the shell and close is not called again.
            shell.addDisposeListener(event -> {
                if (!browser.isClosed()) {
                    SafeExecutor.asyncExec(widget(), browser::close);
                }
            });
            browser.on(TitleChanged.class,
                       event -> SafeExecutor.asyncExec(shell, () -> shell.setText(event.title())));
            // Disposing the shell here is what ends the nested event loop below.
            browser.on(BrowserClosed.class, event -> SafeExecutor.asyncExec(shell, shell::dispose));
            browser.on(UpdateBoundsRequested.class, event -> updateBounds(event, shell, view));

            view.setVisible(true);
            shell.pack();
            shell.open();
            // Runs the event loop until the popup shell is disposed.
            while (!shell.isDisposed()) {
                if (!display.readAndDispatch()) {
                    display.sleep();
                }
            }
        });
    }

    /**
     * Provides SWT {@link Shell} creation parameters.
     */
    protected int shellParams() {
        // DIALOG_TRIM gives the popup a title bar, a close box and a border.
        return SWT.DIALOG_TRIM;
    }

    /**
     * Updates shell position and size.
     */
    private void updateBounds(UpdateBoundsRequested event, Shell shell, BrowserView view) {
        SafeExecutor.asyncExec(shell, () -> {
            Rect newBounds = event.bounds();
            Size newSize = newBounds.size();
            // The requested size is the size of the browser content, so it is compared with the
            // view, not the shell.
            if (!currentSize(view).equals(newSize)) {
                updateSize(shell, view, newSize);
            }
            com.teamdev.jxbrowser.ui.Point newOrigin = newBounds.origin();
            // The requested origin is compared with the view's screen position, but it is applied
            // to the shell location.
            if (!currentOrigin(view).equals(newOrigin)) {
                updateOrigin(shell, newOrigin);
            }
        });
    }

    /**
     * Obtains current origin of the {@link BrowserView} on the screen.
     */
    private static com.teamdev.jxbrowser.ui.Point currentOrigin(BrowserView view) {
        // Converts the view's local (0, 0) into display coordinates.
        org.eclipse.swt.graphics.Point viewLocation = view.toDisplay(0, 0);
        return Geometry.newPoint(viewLocation.x, viewLocation.y);
    }

    /**
     * Obtains current size of the {@link BrowserView}.
     */
    private static Size currentSize(BrowserView view) {
        org.eclipse.swt.graphics.Point boundsInLocal = view.getSize();
        return Size.of(boundsInLocal.x, boundsInLocal.y);
    }

    /**
     * Updates origin of the passed {@code shell} using passed {@code newOrigin}.
     */
    private static void updateOrigin(Shell shell, com.teamdev.jxbrowser.ui.Point newOrigin) {
        shell.setLocation(newOrigin.x(), newOrigin.y());
    }

    /**
     * Updates {@link Size} of a passed SWT {@code shell}.
     *
     * <p>If passed {@code newSize} is empty, the view gets the {@link #DEFAULT_POPUP_SIZE}.
     */
    private void updateSize(Shell shell, BrowserView view, Size newSize) {
        // An empty requested size becomes 800x600 for the view.
        if (newSize.isEmpty()) {
            view.setSize(DEFAULT_POPUP_SIZE.width(), DEFAULT_POPUP_SIZE.height());
        } else {
            view.setSize(newSize.width(), newSize.height());
        }

        // -1 is SWT.DEFAULT, so this is the shell's preferred size for its new content, trim
        // included. true makes the layout drop cached sizes.
        org.eclipse.swt.graphics.Point newPreferredSize = shell.computeSize(-1, -1, true);

        // The shell is resized only when its preferred size has changed.
        if (!newPreferredSize.equals(latestSize)) {
            // latestSize starts at (0, 0), so the first nonzero preferred size is always applied.
            latestSize = newPreferredSize;
            shell.setSize(newPreferredSize);
        }
    }
}
