package com.teamdev.jxbrowser.chromium.javafx.internal.dialogs;

import com.teamdev.jxbrowser.chromium.CloseStatus;

import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * OK action for a prompt dialog. It records OK status before closing the dialog's stage.
 */
final class PromptDialog$1 implements EventHandler {
    private PromptDialog dialog;

    PromptDialog$1(PromptDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void handle(Event event) {
        PromptDialog$1 listener = this;
        dialog.setStatus(CloseStatus.OK);
        listener.dialog.getStage().close();
    }
}
