package com.teamdev.jxbrowser.view.swt.callback;

import com.teamdev.jxbrowser.browser.callback.StartDownloadCallback;
import com.teamdev.jxbrowser.view.swt.internal.SafeExecutor;

import java.nio.file.Paths;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Widget;

/**
 * A default implementation of the {@link StartDownloadCallback}. This callback implementation
 * allows to prompt the user for the desired location of the downloaded file via the `FileDialog`
 * presenting a native save dialog window and then downloads the file by the specified path.
 */
public final class DefaultStartDownloadCallback extends DefaultCallback
                                                implements StartDownloadCallback {

    /**
     * Creates a new instance of this callback.
     *
     * @param view a {@code BrowserView} to parent the save dialog to
     */
    public DefaultStartDownloadCallback(Composite view) {
        super(view);
    }

    @Override
    public void on(Params params, Action tell) {
        SafeExecutor.asyncExec((Widget) widget(), () -> {
            FileDialog dialog = new FileDialog(((Composite) widget()).getShell(), SWT.SAVE);
            // A single "*.*" filter lets the user save under any extension.
            dialog.setFilterExtensions(new String[]{"*.*"});
            dialog.setFileName(params.download().target().suggestedFileName());
            // With overwrite enabled, SWT asks the user to confirm before an existing file is
            // replaced.
            dialog.setOverwrite(true);
            String filePath = dialog.open();

            // A null path means the dialog was cancelled, so the download is cancelled rather than
            // saved anywhere.
            if (filePath != null) {
                tell.download(Paths.get(filePath));
            } else {
                tell.cancel();
            }
        }, tell::cancel);
    }
}
