package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.OpenFolderCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.Platform;

import java.io.File;

import javafx.scene.Node;
import javafx.stage.DirectoryChooser;
import javafx.stage.Window;

/**
 * Default implementation of {@link OpenFolderCallback} that opens a directory selector
 * dialog when an {@code INPUT} tag requests to open a directory.
 * This class uses {@link DirectoryChooser} to select a directory.
 */
public final class DefaultOpenFolderCallback extends DefaultCallback
        implements OpenFolderCallback {

    public DefaultOpenFolderCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        // Runs on the JavaFX thread. Unlike the file callbacks, no extension filters are applied.
        Platform.runLater(() -> {
            DirectoryChooser directoryChooser = new DirectoryChooser();
            Window window = Platform.getWindow((Node) widget());
            File folder = directoryChooser.showDialog(window);
            // DirectoryChooser returns null when the dialog is dismissed, which cancels the
            // request.
            if (folder != null) {
                tell.open(folder.toPath());
            } else {
                tell.cancel();
            }
        });
    }
}
