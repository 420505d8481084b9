package com.teamdev.jxbrowser.chromium.javafx.internal.dialogs;

import com.teamdev.jxbrowser.chromium.CloseStatus;

import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * OK action for a confirm dialog. It records OK status first, then closes the dialog's stage.
 */
final class ConfirmDialog$1 implements EventHandler {
    private ConfirmDialog dialog;

    ConfirmDialog$1(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void handle(Event event) {
        ConfirmDialog$1 listener = this;
        dialog.setStatus(CloseStatus.OK);
        listener.dialog.getStage().close();
    }
}
