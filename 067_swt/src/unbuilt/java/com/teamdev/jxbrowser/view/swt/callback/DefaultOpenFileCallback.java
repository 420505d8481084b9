/*
 * Lets the user pick one file for the page through an SWT open dialog run synchronously on the
 * parent's UI thread, titled with the filter description.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.OpenFileCallback;

import java.nio.file.Paths;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;

/**
 * Default implementation of {@link OpenFileCallback}.
 *
 */
public class DefaultOpenFileCallback extends AbstractDialogCallback implements OpenFileCallback {

    public DefaultOpenFileCallback(Composite parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        invokeAndWait(() -> {
            final FileDialog fileChooser = new FileDialog(parent().getShell(), SWT.OPEN);
            fileChooser.setText(params.filterDescription());

            final StringBuilder builder = new StringBuilder();
            // All extensions go into one filter, so png and jpg give "*.png;*.jpg;" with the
            // trailing semicolon kept, and "*.*" is offered as a second choice.
            params.acceptableExtensions().forEach(s -> builder.append("*.").append(s).append(';'));
            fileChooser.setFilterExtensions(new String[]{builder.toString(), "*.*"});

            String filePath = fileChooser.open();
            // SWT's open returns null when the dialog is cancelled, which is reported as cancel.
            if (filePath != null) {
                tell.open(Paths.get(filePath));
            } else {
                tell.cancel();
            }
        });
    }
}
