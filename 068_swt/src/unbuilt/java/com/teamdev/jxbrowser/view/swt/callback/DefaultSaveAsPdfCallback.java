/*
 * Answers a save-as-PDF request by showing an SWT save dialog, prefilled with the suggested file
 * name and filtered to PDF files, then tells the browser to save to the chosen path or to cancel.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.SaveAsPdfCallback;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;

import java.nio.file.Paths;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Widget;

public final class DefaultSaveAsPdfCallback extends DefaultCallback implements SaveAsPdfCallback {

    public DefaultSaveAsPdfCallback(Composite parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        // tell::cancel is passed as the fallback task, so the request is cancelled if the dialog
        // task is not run on the widget.
        SafeExecutor.asyncExec((Widget) widget(), () -> {
            FileDialog dialog = new FileDialog(((Composite) widget()).getShell(), SWT.SAVE);
            dialog.setFileName(params.suggestedFileName());
            dialog.setFilterExtensions(new String[]{"*.pdf", "*.*"});
            // open() blocks until the dialog closes and returns null when the user dismisses it
            // without choosing a file.
            String filePath = dialog.open();
            if (filePath != null) {
                tell.save(Paths.get(filePath));
            } else {
                tell.cancel();
            }
        }, tell::cancel);
    }
}
