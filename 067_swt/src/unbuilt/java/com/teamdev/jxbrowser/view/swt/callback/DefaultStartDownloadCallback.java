package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.download.callback.StartDownloadCallback;
import com.teamdev.jxbrowser.internal.util.Preconditions;

import java.nio.file.Paths;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;

/**
 * The lightweight default implementation of the {@link StartDownloadCallback}.
 *
 * <p>This implementation prompts a simple dialog to the user using the SWT API.</p>
 */
public class DefaultStartDownloadCallback extends AbstractDialogCallback implements StartDownloadCallback {

    /**
     * Creates new instance with the passed {@link Composite} instance.
     */
    public DefaultStartDownloadCallback(Composite parent) {
        super(parent);
        // The check runs after super(parent), so a null parent reaches the superclass constructor
        // first.
        Preconditions.checkNotNull(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        invokeAndWait(() -> {
            FileDialog fileChooser = new FileDialog(parent().getShell(), SWT.SAVE);
            // A single match-all filter keeps the extension of the suggested file name selectable.
            fileChooser.setFilterExtensions(new String[]{"*.*"});
            fileChooser.setFileName(params.download().target().suggestedFileName());

            // open() returns null when the user dismisses the save dialog, which cancels the
            // download.
            String filePath = fileChooser.open();

            if (filePath != null) {
                tell.download(Paths.get(filePath));
            } else {
                tell.cancel();
            }
        });
    }

}
