package com.teamdev.jxbrowser.chromium.javafx;

import javafx.event.EventHandler;
import javafx.stage.WindowEvent;

/**
 * Closing the popup's stage disposes its browser.
 */
final class PopupCloseRequestHandler implements EventHandler<WindowEvent> {
    private final PopupStageCreator creator;

    PopupCloseRequestHandler(PopupStageCreator creator) {
        this.creator = creator;
    }

    public void handle(WindowEvent event) {
        creator.browser.dispose();
    }
}
