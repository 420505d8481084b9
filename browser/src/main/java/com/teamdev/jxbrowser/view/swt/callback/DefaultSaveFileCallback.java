/*
 * Lets the user choose a path to save a file to, using an SWT save dialog that starts with the
 * suggested file name. It sends the chosen path to the Action, or cancel when no path comes back
 * or the view is disposed. The filter list holds the accepted extensions as one entry, plus an
 * optional catch-all.
 */
package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.SaveFileCallback;
import com.teamdev.jxbrowser.view.swt.BrowserView;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;

public final class DefaultSaveFileCallback extends DefaultCallback implements SaveFileCallback {
    public DefaultSaveFileCallback(BrowserView parent) {
        super(parent);
    }

    // In case the component which initiated this callback is disposed, we will default the action.
    @Override
    public void on(Params params, Action tell) {
        SafeExecutor.asyncExec(widget(), () -> {
            FileDialog dialog = new FileDialog(((BrowserView) widget()).getShell(), SWT.SAVE);
            dialog.setFileName(params.suggestedFileName());
            // The accepted extensions are joined into one filter entry, each ending in a
            // semicolon; png and jpg give "*.png;*.jpg;".
            StringBuilder builder = new StringBuilder();
            params.acceptableExtensions()
                .forEach(s -> builder.append("*.").append(s).append(';'));
            List<String> extensions = new ArrayList<>();
            extensions.add(builder.toString());
            // When every file type is accepted, "*.*" follows the extension entry as a second
            // filter.
            if (params.acceptAll()) {
                extensions.add("*.*");
            }
            dialog.setFilterExtensions(extensions.toArray(new String[0]));
            // The start folder is set only for a non-empty suggestion.
            if (!params.suggestedDirectory().isEmpty()) {
                dialog.setFilterPath(params.suggestedDirectory());
            }
            // open() blocks and returns null if the user cancels.
            String filePath = dialog.open();
            if (filePath != null) {
                tell.save(Paths.get(filePath));
            } else {
                tell.cancel();
            }
        }, tell::cancel);
    }
}
