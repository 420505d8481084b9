package com.teamdev.jxbrowser.chromium.javafx;

import com.teamdev.jxbrowser.chromium.events.DisposeEvent;
import com.teamdev.jxbrowser.chromium.events.DisposeListener;

import javafx.application.Platform;
import javafx.stage.Stage;

/**
 * Disposing the popup's browser closes its stage.
 */
final class PopupDisposeListener implements DisposeListener {
    final Stage stage;

    PopupDisposeListener(PopupStageCreator creator, Stage stage) {
        this.stage = stage;
    }

    public void onDisposed(DisposeEvent event) {
        Platform.runLater(new Runnable() {
            public void run() {
                stage.close();
            }
        });
    }
}
