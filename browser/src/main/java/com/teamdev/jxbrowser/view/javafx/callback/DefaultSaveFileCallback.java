package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.SaveFileCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.Platform;

import java.io.File;

import javafx.scene.Node;
import javafx.stage.FileChooser;
import javafx.stage.Window;

/**
 * The default implementation of the {@link SaveFileCallback}: the JavaFX {@link FileChooser}
 * asks for the file to save to.
 */
public final class DefaultSaveFileCallback extends DefaultCallback implements SaveFileCallback {

    public DefaultSaveFileCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        Platform.runLater(() -> {
            FileChooser fileChooser = new FileChooser();
            fileChooser.setInitialFileName(params.suggestedFileName());
            if (!params.suggestedDirectory().isEmpty()) {
                fileChooser.setInitialDirectory(new File(params.suggestedDirectory()));
            }
            Platform.setupExtensionFilters(fileChooser, params.filterDescription(),
                                           params.acceptableExtensions());
            Window window = Platform.getWindow((Node) widget());
            File file = fileChooser.showSaveDialog(window);
            if (file != null) {
                tell.save(file.toPath());
            } else {
                tell.cancel();
            }
        });
    }
}
