/*
 * Lets the user choose one file to open through an SWT file dialog, titled with the filter
 * description. The chosen path is answered with open, and a cancelled dialog is answered with
 * cancel.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import static org.eclipse.swt.SWT.OPEN;

import com.teamdev.jxbrowser.browser.callback.OpenFileCallback;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;

import java.nio.file.Paths;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;

@SuppressWarnings("StringBufferReplaceableByString")
public final class DefaultOpenFileCallback extends DefaultCallback implements OpenFileCallback {

    public DefaultOpenFileCallback(Composite parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        SafeExecutor.asyncExec(widget(), () -> {
            final FileDialog dialog = new FileDialog(widget().getShell(), OPEN);
            dialog.setText(params.filterDescription());

            StringBuilder builder = new StringBuilder();
            // Builds one filter from all extensions, e.g. png and jpg give "*.png;*.jpg;", and
            // adds "*.*" as a second filter so any file can still be picked.
            params.acceptableExtensions().forEach(extension -> builder.append("*.")
                    .append(extension).append(';'));
            dialog.setFilterExtensions(new String[]{builder.toString(), "*.*"});

            String filePath = dialog.open();

            // FileDialog.open returns null when the user cancels.
            if (filePath != null) {
                tell.open(Paths.get(filePath));
            } else {
                tell.cancel();
            }
        }, tell::cancel);
    }
}
