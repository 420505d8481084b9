package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.StartDownloadCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.Platform;

import java.io.File;

import javafx.scene.Node;
import javafx.stage.FileChooser;
import javafx.stage.Window;

/**
 * Default implementation of {@link StartDownloadCallback}.
 *
 * <p>Prompts the user to select a file when the {@link StartDownloadCallback} is invoked.
 *
 * <p>Uses the JavaFX {@link FileChooser} to prompt the user for the {@code target} file.
 */
public final class DefaultStartDownloadCallback extends DefaultCallback
        implements StartDownloadCallback {

    /**
     * Creates a new instance with the specified {@code parentView} browser view.
     */
    public DefaultStartDownloadCallback(BrowserView parentView) {
        super(parentView);
    }

    @Override
    public void on(Params params, Action action) {
        Platform.runLater(() -> {
            FileChooser fileChooser = new FileChooser();
            // A single catch-all filter, so the chooser does not restrict the extension of the
            // target file.
            fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter("(*.*)", "*.*"));
            // Only the file name is preset. No initial directory is set, so the chooser opens at
            // its platform default location.
            fileChooser.setInitialFileName(params.download().target().suggestedFileName());

            Window window = Platform.getWindow((Node) widget());
            File file = fileChooser.showSaveDialog(window);
            // A null file means the user dismissed the chooser, and the download is then
            // cancelled.
            if (file != null) {
                action.download(file.toPath());
            } else {
                action.cancel();
            }
        });
    }
}
