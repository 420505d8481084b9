package com.teamdev.jxbrowser.chromium.javafx.internal.dialogs;

import com.teamdev.jxbrowser.chromium.CloseStatus;
import com.teamdev.jxbrowser.chromium.javafx.internal.FXUtil;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.stage.Window;

/**
 * Message dialog with an OK button.
 */
public final class MessageDialog extends Dialog {

    private MessageDialog(Window ownerWindow, String title, String message, String okTitle) {
        super(ownerWindow, title, message);

        getButtonBox().setAlignment(Pos.CENTER);

        Button okButton = new Button(okTitle);
        okButton.setMinWidth(75);
        // OK action for a message dialog. It records OK status before closing the dialog's stage.
        okButton.setOnAction(new EventHandler() {
            @Override
            public final void handle(Event event) {
                setStatus(CloseStatus.OK);
                getStage().close();
            }
        });

        getButtonBox().getChildren().add(okButton);
    }

    /**
     * Shows the modal message dialog over the node's window and returns when the user closes it.
     */
    public static void show(final Node owner, final String title, final String message) {
        FXUtil.invokeInUiThreadAndWait(new Runnable() {
            public void run() {
                new MessageDialog(FXUtil.getWindowForNode(owner), title, message, "OK").showInternal();
            }
        });
    }
}
