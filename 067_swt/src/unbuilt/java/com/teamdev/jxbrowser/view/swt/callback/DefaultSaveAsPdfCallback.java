/*
 * Asks where to save a page as PDF with an SWT save dialog run synchronously on the parent's UI
 * thread, prefilled with the suggested file name.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.SaveAsPdfCallback;

import java.nio.file.Paths;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;

/**
 * Default implementation of {@link SaveAsPdfCallback}.
 */

public class DefaultSaveAsPdfCallback extends AbstractDialogCallback implements SaveAsPdfCallback {

    public DefaultSaveAsPdfCallback(Composite parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {

        invokeAndWait(() -> {
            final FileDialog fileChooser = new FileDialog(parent().getShell(), SWT.SAVE);
            fileChooser.setFileName(params.suggestedFileName());
            // PDF files are listed first, with "*.*" as the fallback filter.
            fileChooser.setFilterExtensions(new String[]{"*.pdf", "*.*"});

            String filePath = fileChooser.open();
            // The chosen path is passed on as typed, with no extension added; a null result means
            // cancel.
            if (filePath != null) {
                tell.save(Paths.get(filePath));
            } else {
                tell.cancel();
            }
        });
    }
}
