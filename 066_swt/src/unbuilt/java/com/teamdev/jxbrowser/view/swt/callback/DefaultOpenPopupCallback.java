/*
 * Shows each popup browser in its own top-level SWT shell holding a BrowserView. The shell is
 * built on the UI thread, while on returns proceed straight away. Inside that UI task a nested
 * event loop keeps running until the shell is disposed. Title and bounds events from the popup
 * browser are passed on to the shell. Closing the browser disposes the shell, and disposing the
 * shell closes the browser if it is still open.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.OpenPopupCallback;
import com.teamdev.jxbrowser.browser.event.BrowserClosed;
import com.teamdev.jxbrowser.browser.event.TitleChanged;
import com.teamdev.jxbrowser.browser.event.UpdateBoundsRequested;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Displays the popup {@link Browser Browser} in a new {@link Shell Shell}, that gets its
 * size and position from the given {@link Params#initialBounds() Params}, or, in case the given
 * size is empty, a fixed default size.
 *
 * <br/><br/>The Shell title follows the {@link TitleChanged TitleChanged} events, and its
 * {@link Rect bounds} follow the {@link UpdateBoundsRequested UpdateBoundsRequested} events.
 */
public final class DefaultOpenPopupCallback extends DefaultCallback implements
        OpenPopupCallback {

    private static final int DEFAULT_POPUP_WIDTH = 800;
    private static final int DEFAULT_POPUP_HEIGHT = 600;

    public DefaultOpenPopupCallback(Composite parent) {
        super(parent);
    }

    @Override
    public Response on(Params params) {
        Browser browser = params.popupBrowser();
        // Because of the loop at its end, this task does not return until the popup shell is
        // disposed.
        SafeExecutor.asyncExec(widget(), () -> {
            Display display = widget().getDisplay();
            final Shell shell = new Shell(display);
            shell.setLayout(new FillLayout());
            BrowserView view = BrowserView.newInstance(shell, browser);
            // Sizing the view rather than the shell lets shell.pack fit the shell around the size
            // that BrowserView.computeSize reports.
            updateBounds(shell, view, params.initialBounds());

            shell.addDisposeListener(new DisposeListener() {
                @Override
                public void widgetDisposed(DisposeEvent event) {
                    // The check skips closing a browser whose BrowserClosed event already led to
                    // this dispose.
                    if (!browser.isClosed()) {
                        SafeExecutor.asyncExec(shell, browser::close);
                    }
                }
            });

            browser.on(TitleChanged.class, event -> SafeExecutor.asyncExec(shell, () ->
                    shell.setText(event.title())));

            browser.on(BrowserClosed.class, event -> SafeExecutor.asyncExec(shell, shell::dispose));

            browser.on(UpdateBoundsRequested.class, event -> {
                SafeExecutor.asyncExec(shell, () -> {
                    updateBounds(shell, view, event.bounds());
                    shell.pack();
                });
            });

            view.setVisible(true);
            shell.pack();
            shell.open();

            // Nested loop that dispatches events for the whole display while the popup is open,
            // sleeping when there is nothing to read.
            while (!shell.isDisposed()) {
                if (!display.readAndDispatch()) {
                    display.sleep();
                }

            }
        }, Response::proceed);

        return Response.proceed();
    }

    private static void updateBounds(Shell shell, BrowserView view, Rect bounds) {
        shell.setLocation(bounds.x(), bounds.y());
        // An empty size falls back to 800 by 600; the location comes from bounds in both cases.
        if (bounds.size().isEmpty()) {
            view.setSize(DEFAULT_POPUP_WIDTH, DEFAULT_POPUP_HEIGHT);
        } else {
            view.setSize(bounds.width(), bounds.height());
        }
    }
}
