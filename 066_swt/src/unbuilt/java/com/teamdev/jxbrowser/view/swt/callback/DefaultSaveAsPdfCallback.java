/*
 * Asks where to save a PDF through an SWT save dialog prefilled with the suggested file name and
 * directory. The chosen path is answered with save, and a cancelled dialog is answered with
 * cancel.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import static org.eclipse.swt.SWT.SAVE;

import com.teamdev.jxbrowser.browser.callback.SaveAsPdfCallback;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;

import java.nio.file.Paths;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;

public final class DefaultSaveAsPdfCallback extends DefaultCallback implements SaveAsPdfCallback {

    public DefaultSaveAsPdfCallback(Composite parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        SafeExecutor.asyncExec(widget(), () -> {
            FileDialog dialog = new FileDialog(widget().getShell(), SAVE);
            dialog.setFileName(params.suggestedFileName());
            dialog.setFilterPath(params.suggestedDirectory().toString());
            String filePath = dialog.open();

            // A null result from open means the save dialog was cancelled.
            if (filePath != null) {
                tell.save(Paths.get(filePath));
            } else {
                tell.cancel();
            }
        }, tell::cancel);
    }
}
