package com.teamdev.jxbrowser.chromium.javafx.internal.dialogs;

import com.teamdev.jxbrowser.chromium.CloseStatus;

import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * Cancel action for a confirm dialog. It records CANCEL status first, then closes the dialog's
 * stage.
 */
final class ConfirmDialog$2 implements EventHandler {
    private ConfirmDialog dialog;

    ConfirmDialog$2(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void handle(Event event) {
        ConfirmDialog$2 listener = this;
        dialog.setStatus(CloseStatus.CANCEL);
        listener.dialog.getStage().close();
    }
}
