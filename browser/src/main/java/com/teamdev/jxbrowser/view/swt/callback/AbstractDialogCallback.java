package com.teamdev.jxbrowser.view.swt.callback;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.widgets.Composite;

/**
 * Base class for an implementation of {@link com.teamdev.jxbrowser.browser.callback.BrowserCallback}.
 */
public abstract class AbstractDialogCallback {

    private final Composite parent;

    /**
     * Creates a new instance.
     *
     * @param parent the parent window.
     */
    protected AbstractDialogCallback(Composite parent) {
        this.parent = parent;
    }

    /**
     * @return the parent window.
     */
    public final Composite parent() {
        return parent;
    }

    /**
     * Open the dialog synchronously on the UI thread.
     *
     * @param runnable dialog logic to be executed.
     */
    protected void invokeAndWait(Runnable runnable) {
        try {
            // syncExec blocks the calling thread until the dialog logic finishes, so the answer is
            // given before on() returns.
            parent.getDisplay().syncExec(runnable);
        } catch (SWTException e) {
            // Other SWT errors are rethrown unchecked; a disposed display is raised again with the
            // same code and a clearer cause.
            if (e.code != SWT.ERROR_DEVICE_DISPOSED) {
                throw new RuntimeException(e);
            }
            SWT.error(SWT.ERROR_DEVICE_DISPOSED, new RuntimeException("Current display has been disposed"));
        }
    }
}
