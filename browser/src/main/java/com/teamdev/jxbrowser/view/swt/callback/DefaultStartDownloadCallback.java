/*
 * Asks where a download should be stored, using an SWT save dialog that starts with the download's
 * suggested file name. It sends the chosen path with download, or sends cancel when no path comes
 * back or the view is disposed.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.StartDownloadCallback;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;

import java.nio.file.Paths;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;

public final class DefaultStartDownloadCallback
        extends DefaultCallback implements StartDownloadCallback {

    public DefaultStartDownloadCallback(BrowserView parent) {
        super(parent);
    }

    // In case the component which initiated this callback is disposed, we will default the action.
    @Override
    public void on(Params params, Action tell) {
        SafeExecutor.asyncExec(widget(), () -> {
            FileDialog dialog = new FileDialog(((BrowserView) widget()).getShell(), SWT.SAVE);
            // Only the catch-all filter is offered, so the user can save under any extension.
            dialog.setFilterExtensions(new String[]{"*.*"});
            dialog.setFileName(params.download().target().suggestedFileName());
            // With overwrite on, SWT asks the user to confirm before an existing file is chosen as
            // the target.
            dialog.setOverwrite(true);
            // open() returns null when the user cancels, and that is sent as cancel.
            String filePath = dialog.open();
            if (filePath != null) {
                tell.download(Paths.get(filePath));
            } else {
                tell.cancel();
            }
        }, tell::cancel);
    }
}
