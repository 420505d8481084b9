/*
 * Opens each popup browser in its own top-level SWT Shell holding a BrowserView. The shell is
 * built asynchronously on the parent widget's UI thread, while on() returns proceed at once.
 * Listeners tie shell and browser together: disposing the shell closes the browser, closing the
 * browser disposes the shell, title changes set the shell text, and bounds requests move and
 * resize it. The scheduled task then runs an event loop until the shell is disposed.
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

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

public final class DefaultOpenPopupCallback extends DefaultCallback implements OpenPopupCallback {

    private static final int DEFAULT_POPUP_WIDTH = 800;
    private static final int DEFAULT_POPUP_HEIGHT = 600;

    public DefaultOpenPopupCallback(Composite parent) {
        super(parent);
    }

    @Override
    public Response on(Params params) {
        Browser browser = params.popupBrowser();

        SafeExecutor.asyncExec((Widget) widget(), () -> {

            Display display = ((Composite) widget()).getDisplay();

            Shell shell = new Shell(display);
            shell.setLayout(new FillLayout());

            BrowserView view = BrowserView.newInstance(shell, browser);

            // Setting the view size first matters because pack() later sizes the shell from
            // BrowserView.computeSize, which returns exactly that size.
            updateBounds(shell, view, params.initialBounds());

            shell.addDisposeListener(event -> {
                // The check skips closing a browser whose own close event triggered this dispose.
                if (!browser.isClosed()) {
                    SafeExecutor.asyncExec(shell, browser::close);
                }
            });

            browser.on(TitleChanged.class,
                       event -> SafeExecutor.asyncExec(shell, () -> shell.setText(event.title())));

            browser.on(BrowserClosed.class,
                       event -> SafeExecutor.asyncExec(shell, shell::dispose));

            browser.on(UpdateBoundsRequested.class,
                       event -> SafeExecutor.asyncExec(shell, () -> {
                           updateBounds(shell, view, event.bounds());
                           shell.pack();
                       }));
            view.setVisible(true);
            shell.pack();
            shell.open();

            // Keeps dispatching display events until the popup shell is gone, so the scheduled
            // task finishes only then.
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
        // An empty requested size falls back to 800x600. For example, bounds at (100, 50) with
        // size 0x0 place the shell at 100,50 and size the view 800x600.
        if (bounds.size().isEmpty()) {
            view.setSize(DEFAULT_POPUP_WIDTH, DEFAULT_POPUP_HEIGHT);
        } else {
            view.setSize(bounds.width(), bounds.height());
        }
    }
}
