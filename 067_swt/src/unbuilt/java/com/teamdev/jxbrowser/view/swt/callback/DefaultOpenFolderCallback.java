/*
 * Lets the user choose a folder for the page in an SWT directory dialog run synchronously on the
 * parent's UI thread.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.OpenFolderCallback;

import java.nio.file.Paths;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;

/**
 * Default implementation of {@link OpenFolderCallback}.
 *
 */
public class DefaultOpenFolderCallback extends AbstractDialogCallback implements OpenFolderCallback {

    public DefaultOpenFolderCallback(Composite parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        invokeAndWait(() -> {
            DirectoryDialog directoryDialog = new DirectoryDialog(parent().getShell(), SWT.NONE);
            // A null result means the dialog was cancelled and is reported as cancel; otherwise
            // the chosen path is passed on unchanged.
            String selectedDirectory = directoryDialog.open();
            if (selectedDirectory != null) {
                tell.open(Paths.get(selectedDirectory));
            } else {
                tell.cancel();
            }
        });
    }
}
