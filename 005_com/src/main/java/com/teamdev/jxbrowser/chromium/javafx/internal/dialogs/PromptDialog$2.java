package com.teamdev.jxbrowser.chromium.javafx.internal.dialogs;

import com.teamdev.jxbrowser.chromium.CloseStatus;

import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * Cancel action for a prompt dialog. It records CANCEL status before closing the dialog's stage.
 */
final class PromptDialog$2 implements EventHandler {
    private PromptDialog dialog;

    PromptDialog$2(PromptDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void handle(Event event) {
        PromptDialog$2 listener = this;
        dialog.setStatus(CloseStatus.CANCEL);
        listener.dialog.getStage().close();
    }
}
