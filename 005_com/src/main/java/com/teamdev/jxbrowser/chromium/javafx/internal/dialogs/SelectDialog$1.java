package com.teamdev.jxbrowser.chromium.javafx.internal.dialogs;

import com.teamdev.jxbrowser.chromium.CloseStatus;

import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * OK action for a select dialog. It records OK status, then closes the stage so show() can read
 * the selection.
 */
final class SelectDialog$1 implements EventHandler {
    private SelectDialog dialog;

    SelectDialog$1(SelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void handle(Event event) {
        SelectDialog$1 listener = this;
        dialog.setStatus(CloseStatus.OK);
        listener.dialog.getStage().close();
    }
}
