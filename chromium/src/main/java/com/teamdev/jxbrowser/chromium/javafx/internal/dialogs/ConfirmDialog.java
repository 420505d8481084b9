package com.teamdev.jxbrowser.chromium.javafx.internal.dialogs;

import com.teamdev.jxbrowser.chromium.CloseStatus;
import com.teamdev.jxbrowser.chromium.javafx.internal.FXUtil;

import java.util.concurrent.atomic.AtomicReference;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.stage.Window;

/**
 * Confirm dialog with OK and Cancel buttons.
 */
public final class ConfirmDialog extends Dialog {

    private ConfirmDialog(Window ownerWindow, String title, String message, String okTitle, String cancelTitle) {
        super(ownerWindow, title, message);

        getButtonBox().setAlignment(Pos.CENTER);

        Button okButton = new Button(okTitle);
        okButton.setMinWidth(75);
        // OK action for a confirm dialog. It records OK status first, then closes the dialog's
        // stage.
        okButton.setOnAction(new EventHandler() {
            @Override
            public final void handle(Event event) {
                setStatus(CloseStatus.OK);
                getStage().close();
            }
        });

        Button cancelButton = new Button(cancelTitle);
        cancelButton.setMinWidth(75);
        // Cancel action for a confirm dialog. It records CANCEL status first, then closes the
        // dialog's stage.
        cancelButton.setOnAction(new EventHandler() {
            @Override
            public final void handle(Event event) {
                setStatus(CloseStatus.CANCEL);
                getStage().close();
            }
        });

        getButtonBox().getChildren().addAll(okButton, cancelButton);
    }

    /**
     * Shows the modal confirm dialog over the node's window and returns the status the user
     * closed it with.
     */
    public static CloseStatus show(final Node owner, final String title, final String message) {
        final AtomicReference<CloseStatus> status = new AtomicReference<CloseStatus>(CloseStatus.CANCEL);
        FXUtil.invokeInUiThreadAndWait(new Runnable() {
            public void run() {
                ConfirmDialog dialog = new ConfirmDialog(FXUtil.getWindowForNode(owner), title, message, "OK", "Cancel");
                dialog.showInternal();
                status.set(dialog.getStatus());
            }
        });
        return status.get();
    }
}
