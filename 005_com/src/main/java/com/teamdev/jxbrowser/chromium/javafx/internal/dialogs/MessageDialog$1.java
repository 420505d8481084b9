package com.teamdev.jxbrowser.chromium.javafx.internal.dialogs;

import com.teamdev.jxbrowser.chromium.CloseStatus;

import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * OK action for a message dialog. It records OK status before closing the dialog's stage.
 */
final class MessageDialog$1 implements EventHandler {
    private MessageDialog dialog;

    MessageDialog$1(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void handle(Event event) {
        MessageDialog$1 listener = this;
        dialog.setStatus(CloseStatus.OK);
        listener.dialog.getStage().close();
    }
}
