/*
 * Lets the user choose a folder in an SWT DirectoryDialog on the view's shell and sends its path
 * to the Action. It sends cancel when the user backs out or the view is disposed.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.OpenFolderCallback;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;

import java.nio.file.Paths;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.DirectoryDialog;

public final class DefaultOpenFolderCallback extends DefaultCallback implements OpenFolderCallback {
    public DefaultOpenFolderCallback(BrowserView parent) {
        super(parent);
    }

    // In case the component which initiated this callback is disposed, we will default the action.
    @Override
    public void on(Params params, Action tell) {
        SafeExecutor.asyncExec(widget(), () -> {
            DirectoryDialog dialog = new DirectoryDialog(((BrowserView) widget()).getShell(), SWT.NONE);
            // The start folder is set only when a directory was suggested. Otherwise the dialog
            // opens wherever SWT places it.
            if (!params.suggestedDirectory().isEmpty()) {
                dialog.setFilterPath(params.suggestedDirectory());
            }
            // open() blocks until the dialog closes and returns null when no folder was chosen.
            String selectedDir = dialog.open();
            if (selectedDir != null) {
                tell.open(Paths.get(selectedDir));
            } else {
                tell.cancel();
            }
        }, tell::cancel);
    }
}
