package com.teamdev.jxbrowser.chromium.javafx.internal.dialogs;

import com.teamdev.jxbrowser.chromium.CloseStatus;

import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * Cancel action. It records CANCEL, but show() still reads the list selection after the stage
 * closes.
 */
final class SelectDialog$2 implements EventHandler {
    private SelectDialog dialog;


    SelectDialog$2(SelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void handle(Event event) {
        SelectDialog$2 listener = this;
        dialog.setStatus(CloseStatus.CANCEL);
        listener.dialog.getStage().close();
    }
}
