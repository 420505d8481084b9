package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.SaveAsPdfCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.Platform;

import java.io.File;

import javafx.scene.Node;
import javafx.stage.FileChooser;
import javafx.stage.Window;

/**
 * Default implementation of {@link SaveAsPdfCallback}.
 *
 * <p>Prompts the user to save the PDF file when the {@link SaveAsPdfCallback} is invoked.
 *
 * <p>Uses the JavaFX {@link FileChooser} to prompt the user for a {@code file}.
 */
public final class DefaultSaveAsPdfCallback extends DefaultCallback implements SaveAsPdfCallback {

    /**
     * Creates a new instance with the specified {@code parentView} browser view.
     */
    public DefaultSaveAsPdfCallback(BrowserView parentView) {
        super(parentView);
    }

    @Override
    public void on(Params params, Action action) {
        // The chooser is created and shown on the JavaFX application thread, so this method
        // returns before a file is picked.
        Platform.runLater(() -> {
            FileChooser fileChooser = new FileChooser();
            fileChooser.setInitialFileName(params.suggestedFileName());
            // FileChooser takes a java.io.File, so the suggested Path is converted.
            fileChooser.setInitialDirectory(params.suggestedDirectory().toFile());

            Window window = Platform.getWindow((Node) widget());
            File file = fileChooser.showSaveDialog(window);
            // A null file means the user dismissed the chooser, which is reported as a cancel.
            if (file != null) {
                action.save(file.toPath());
            } else {
                action.cancel();
            }
        });
    }
}
