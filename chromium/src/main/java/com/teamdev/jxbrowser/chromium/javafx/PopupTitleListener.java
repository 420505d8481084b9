package com.teamdev.jxbrowser.chromium.javafx;

import com.teamdev.jxbrowser.chromium.events.TitleEvent;
import com.teamdev.jxbrowser.chromium.events.TitleListener;

import javafx.application.Platform;
import javafx.stage.Stage;

/**
 * The popup's stage shows its page's title.
 */
final class PopupTitleListener implements TitleListener {
    final Stage stage;

    PopupTitleListener(PopupStageCreator creator, Stage stage) {
        this.stage = stage;
    }

    public void onTitleChange(final TitleEvent event) {
        Platform.runLater(new Runnable() {
            public void run() {
                stage.setTitle(event.getTitle());
            }
        });
    }
}
