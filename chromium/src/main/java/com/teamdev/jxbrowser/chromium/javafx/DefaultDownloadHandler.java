/*
 * Asks the user where to save a download, using a JavaFX save dialog, and reports whether the
 * download may go ahead. allowDownload runs the dialog on the FX thread and blocks the caller
 * until that work is done, passing the answer back through an AtomicBoolean. When the user
 * accepts, the chosen file gets the suggested name's extension if it lacks one and becomes the
 * download's destination. If the directory cannot be found or written to, a message dialog is
 * shown and the download is refused.
 */
package com.teamdev.jxbrowser.chromium.javafx;

import com.teamdev.jxbrowser.chromium.DownloadHandler;
import com.teamdev.jxbrowser.chromium.DownloadItem;
import com.teamdev.jxbrowser.chromium.javafx.internal.FXUtil;
import com.teamdev.jxbrowser.chromium.javafx.internal.dialogs.MessageDialog;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.stage.FileChooser;
import javafx.stage.Window;

public class DefaultDownloadHandler implements DownloadHandler {
    /**
     * The owner window is looked up from this node on every request, so the handler follows
     * whichever window the node is in at that time.
     */
    private final Node node;

    /**
     * @param node The JavaFX node whose window owns the save dialog and message dialogs.
     */
    public DefaultDownloadHandler(final Node node) {
        if (node == null) {
            throw new IllegalArgumentException("The node parameter cannot be null.");
        }
        this.node = node;
    }

    @Override
    public boolean allowDownload(final DownloadItem download) {
        // Set on the FX thread and read below only after invokeInUiThreadAndWait returns. It stays
        // false when no window is found, the dialog is cancelled, or the directory check fails.
        final AtomicBoolean accepted = new AtomicBoolean(false);
        FXUtil.invokeInUiThreadAndWait(new Runnable() {
            @Override
            public void run() {
                // If no window is found for the node, no dialog opens and the download is refused.
                final Window window = FXUtil.getWindowForNode(node);
                if (window != null) {
                    final FileChooser fileChooser = new FileChooser();
                    fileChooser.setTitle("Save");
                    final String fileName = download.getDestinationFile().getName();
                    fileChooser.setInitialFileName(fileName);

                    String extension = null;
                    // The last dot decides the extension: "report.tar.gz" gives "gz". "file."
                    // gives an empty extension, which adds no filter but leaves extension as ""
                    // rather than null.
                    int point = fileName.lastIndexOf('.');
                    // if there is an extension:
                    if (point != -1) {
                        extension = fileName.substring(point + 1);
                        // if not an empty extension:
                        if (!extension.isEmpty()) {
                            final ObservableList<FileChooser.ExtensionFilter> extensions =
                                    fileChooser.getExtensionFilters();
                            extensions.add(new FileChooser.ExtensionFilter("*." + extension, extension));
                        }
                    }

                    File saveFile = fileChooser.showSaveDialog(window);
                    if (saveFile != null) {
                        File saveFileDir = saveFile.getParentFile();
                        // getParentFile returns null for a path that has no directory part.
                        if (saveFileDir == null) {
                            MessageDialog.show(node, "Directory not found", "Unable to find the download directory for file: " + saveFile);
                        } else if (saveFileDir.canWrite()) {
                            // A missing extension is appended. With extension "pdf", "notes"
                            // becomes "notes.pdf". The check is case-sensitive, so "NOTES.PDF"
                            // becomes "NOTES.PDF.pdf".
                            if (extension != null && !saveFile.getName().endsWith("." + extension)) {
                                saveFile = new File(saveFile.getAbsolutePath() + '.' + extension);
                            }
                            download.setDestinationFile(saveFile);
                            accepted.set(true);
                        } else {
                            MessageDialog.show(node, "Access Denied", "Permissions Error: Cannot create file in "
                                    + saveFile.getParent());
                        }
                    }
                }
            }
        });
        return accepted.get();
    }
}
