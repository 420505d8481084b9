/*
 * Lets the user pick a folder through an SWT directory dialog shown on the UI thread; nothing from
 * params is used.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import static org.eclipse.swt.SWT.NONE;

import com.teamdev.jxbrowser.browser.callback.OpenFolderCallback;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;

import java.nio.file.Paths;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;

public final class DefaultOpenFolderCallback extends DefaultCallback implements OpenFolderCallback {

    public DefaultOpenFolderCallback(Composite parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        SafeExecutor.asyncExec(widget(), () -> {
            final DirectoryDialog dialog = new DirectoryDialog(widget().getShell(), NONE);
            String selectedDir = dialog.open();
            // null means the dialog was cancelled; any other result is the chosen folder's path.
            if (selectedDir != null) {
                tell.open(Paths.get(selectedDir));
            } else {
                tell.cancel();
            }
        }, tell::cancel);
    }
}
