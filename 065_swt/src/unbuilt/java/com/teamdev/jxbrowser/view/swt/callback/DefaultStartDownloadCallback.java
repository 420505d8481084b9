/*
 * Answers a browser's start-download request with an SWT save dialog prefilled with the suggested
 * file name. It then either starts the download to the chosen path or cancels it.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.StartDownloadCallback;
import com.teamdev.jxbrowser.view.swt.internal.SafeAsyncExecutor;

import java.nio.file.Paths;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;

/**
 * The default implementation of the StartDownload callback.
 */
public final class DefaultStartDownloadCallback extends DefaultCallback implements StartDownloadCallback {
    @SuppressWarnings("WeakerAccess")
    public DefaultStartDownloadCallback(Composite parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        // The dialog is built inside the task handed to SafeAsyncExecutor along with the widget,
        // and tell::cancel is the second action it receives.
        SafeAsyncExecutor.asyncExec(widget(), () -> {
            FileDialog dialog = new FileDialog(widget().getShell(), SWT.SAVE);
            dialog.setFilterExtensions(new String[]{"*.*"});
            dialog.setFileName(params.download().target().suggestedFileName());

            // open() blocks until the dialog closes and returns null when the user cancels, which
            // maps to tell.cancel().
            String filePath = dialog.open();
            if (filePath != null) {
                tell.download(Paths.get(filePath));
            } else {
                tell.cancel();
            }
        }, tell::cancel);
    }
}
