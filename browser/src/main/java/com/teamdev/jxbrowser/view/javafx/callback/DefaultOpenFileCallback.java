package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.OpenFileCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.Platform;

import java.io.File;

import javafx.scene.Node;
import javafx.stage.FileChooser;
import javafx.stage.Window;

/**
 * Default implementation of {@link OpenFileCallback} that opens a file selector dialog
 * when an {@code INPUT} tag requests to open a file. This class uses {@link FileChooser}
 * to select a file.
 */
public final class DefaultOpenFileCallback extends DefaultCallback implements OpenFileCallback {

    public DefaultOpenFileCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        // Runs on the JavaFX thread, so the answer arrives after this method returns.
        Platform.runLater(() -> {
            FileChooser fileChooser = new FileChooser();
            Window window = Platform.getWindow((Node) widget());
            Platform.setupExtensionFilters(fileChooser, params.filterDescription(),
                                  params.acceptableExtensions());
            File file = fileChooser.showOpenDialog(window);
            // FileChooser returns null when the dialog is dismissed, which cancels the request.
            if (file != null) {
                tell.open(file.toPath());
            } else {
                tell.cancel();
            }
        });
    }
}
