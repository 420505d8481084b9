/*
 * Lets the user choose several files in one SWT open dialog with SWT.MULTI and sends all of their
 * paths to the Action. It sends cancel when nothing is chosen or the view is disposed.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.OpenFilesCallback;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;

public final class DefaultOpenFilesCallback
    extends DefaultCallback
    implements OpenFilesCallback {

    public DefaultOpenFilesCallback(BrowserView parent) {
        super(parent);
    }

    // In case the component which initiated this callback is disposed, we will default the action.
    @Override
    public void on(Params params, Action tell) {
        SafeExecutor.asyncExec(widget(), () -> {
            FileDialog dialog =
                new FileDialog(((BrowserView) widget()).getShell(), SWT.OPEN | SWT.MULTI);
            dialog.setText(params.filterDescription());
            StringBuilder builder = new StringBuilder();
            params.acceptableExtensions()
                .forEach(s -> builder.append("*.").append(s).append(';'));
            // "*.*" is always offered as the second filter here, whatever the params say.
            dialog.setFilterExtensions(new String[]{builder.toString(), "*.*"});
            // open() returns only the first selected path, or null on cancel. The full selection
            // is read from the dialog afterwards.
            String firstSelectedFile = dialog.open();
            if (firstSelectedFile != null) {
                // getFileNames() gives bare names, so each one is prefixed with the dialog's
                // filter path, which is the folder the files were picked in. Choosing a.txt and
                // b.txt in /tmp gives /tmp/a.txt and /tmp/b.txt, in the order the dialog returns
                // them.
                Path[] paths = Arrays.stream(dialog.getFileNames())
                    .map(s -> Paths.get(dialog.getFilterPath() + File.separator + s))
                    .toArray(Path[]::new);
                tell.open(paths);
            } else {
                tell.cancel();
            }
        }, tell::cancel);
    }
}
