package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.OpenFilesCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.Platform;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javafx.scene.Node;
import javafx.stage.FileChooser;
import javafx.stage.Window;

/**
 * Default implementation of {@link OpenFilesCallback} that opens a multiple file selector
 * dialog when an {@code INPUT} tag requests to open a set of files. This class uses
 * {@link FileChooser} to select the files.
 */
public final class DefaultOpenFilesCallback extends DefaultCallback implements OpenFilesCallback {

    public DefaultOpenFilesCallback(BrowserView parent) {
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
            List<File> selectedFiles = fileChooser.showOpenMultipleDialog(window);
            // A null list means the dialog was dismissed. Otherwise every chosen file is passed on
            // as a Path, in the order given.
            if (selectedFiles != null) {
                tell.open(selectedFiles.stream().map(File::toPath).toArray(Path[]::new));
            } else {
                tell.cancel();
            }
        });
    }
}
