/*
 * Lets the user pick several files for the page through an SWT multi-select open dialog run
 * synchronously on the parent's UI thread.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.OpenFilesCallback;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;

/**
 * Default implementation of {@link OpenFilesCallback}.
 *
 */
public class DefaultOpenFilesCallback extends AbstractDialogCallback implements OpenFilesCallback {

    public DefaultOpenFilesCallback(Composite parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        invokeAndWait(() -> {
            final FileDialog fileChooser = new FileDialog(parent().getShell(), SWT.MULTI | SWT.OPEN);
            fileChooser.setText(params.filterDescription());

            final StringBuilder builder = new StringBuilder();
            // Same filter as the single-file dialog: html and htm give "*.html;*.htm;", then
            // "*.*".
            params.acceptableExtensions().forEach(s -> builder.append("*.").append(s).append(';'));
            fileChooser.setFilterExtensions(new String[]{builder.toString(), "*.*"});

            // open returns only the first path, so the full list is rebuilt from getFileNames,
            // which are relative to getFilterPath: folder /data with a.txt and b.txt gives
            // /data/a.txt and /data/b.txt.
            if (fileChooser.open() != null) {
                tell.open(Arrays.stream(fileChooser.getFileNames()).map(s -> {
                    return Paths.get(fileChooser.getFilterPath() + File.separator + s);
                }).toArray(Path[]::new));
            } else {
                tell.cancel();
            }
        });
    }
}
