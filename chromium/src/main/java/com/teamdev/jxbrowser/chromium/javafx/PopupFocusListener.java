/*
 * Brings a popup's stage to the front when its browser asks for focus, doing the work on the
 * JavaFX thread.
 */
package com.teamdev.jxbrowser.chromium.javafx;

import com.teamdev.jxbrowser.chromium.FocusListener;

import javafx.application.Platform;
import javafx.stage.Stage;

final class PopupFocusListener implements FocusListener {
    final Stage stage;

    PopupFocusListener(PopupStageCreator creator, Stage stage) {
        this.stage = stage;
    }

    public final void onFocusRequested() {
        Platform.runLater(new Runnable() {
            public final void run() {
                // A minimized stage is restored before being raised.
                stage.setIconified(false);
                stage.toFront();
            }
        });
    }
}
