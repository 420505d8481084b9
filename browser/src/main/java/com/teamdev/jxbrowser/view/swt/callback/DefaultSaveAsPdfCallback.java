/*
 * Lets the user choose where to save a page as PDF, using an SWT save dialog that starts with the
 * suggested name and folder. It sends the chosen path to the Action, or cancel.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.SaveAsPdfCallback;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;

import java.nio.file.Paths;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;

public final class DefaultSaveAsPdfCallback extends DefaultCallback implements SaveAsPdfCallback {
    public DefaultSaveAsPdfCallback(BrowserView parent) {
        super(parent);
    }

    // In case the component which initiated this callback is disposed, we will default the action.
    @Override
    public void on(Params params, Action tell) {
        SafeExecutor.asyncExec(widget(), () -> {
            FileDialog dialog = new FileDialog(((BrowserView) widget()).getShell(), SWT.SAVE);
            dialog.setFileName(params.suggestedFileName());
            // suggestedDirectory() is turned into a string with toString() and always set as the
            // filter path. There is no emptiness check here, unlike the file and folder callbacks.
            dialog.setFilterPath(params.suggestedDirectory().toString());
            // open() returns null when the user backs out, and that is sent as cancel.
            String filePath = dialog.open();
            if (filePath != null) {
                tell.save(Paths.get(filePath));
            } else {
                tell.cancel();
            }
        }, tell::cancel);
    }
}
