/*
 * Lets the user choose several files through a multi-select SWT file dialog, titled with the
 * filter description. All chosen files are answered at once with open as full paths, and a
 * cancelled dialog is answered with cancel.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import static org.eclipse.swt.SWT.MULTI;
import static org.eclipse.swt.SWT.OPEN;

import com.teamdev.jxbrowser.browser.callback.OpenFilesCallback;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;

public final class DefaultOpenFilesCallback extends DefaultCallback implements OpenFilesCallback {

    public DefaultOpenFilesCallback(Composite parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        SafeExecutor.asyncExec(widget(), () -> {
            final FileDialog dialog = new FileDialog(widget().getShell(), MULTI | OPEN);
            dialog.setText(params.filterDescription());

            StringBuilder builder = new StringBuilder();
            // Same filter scheme as the single-file callback: one semicolon-joined pattern list,
            // plus "*.*".
            params.acceptableExtensions().forEach(extension -> builder.append("*.")
                    .append(extension).append(';'));
            dialog.setFilterExtensions(new String[]{builder.toString(), "*.*"});

            // open returns null on cancel. Otherwise getFileNames gives bare names that are joined
            // to getFilterPath, e.g. folder /tmp with a.txt and b.txt gives /tmp/a.txt and
            // /tmp/b.txt.
            if (dialog.open() != null) {
                tell.open(
                        Arrays.stream(dialog.getFileNames())
                                .map(name -> Paths.get(dialog.getFilterPath() + File.separator + name))
                                .toArray(Path[]::new)
                );
            } else {
                tell.cancel();
            }
        }, tell::cancel);
    }
}
