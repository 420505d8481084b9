package com.teamdev.jxbrowser.chromium.javafx.internal.dialogs;

import com.teamdev.jxbrowser.chromium.CloseStatus;
import com.teamdev.jxbrowser.chromium.javafx.internal.FXUtil;

import java.util.concurrent.atomic.AtomicReference;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.stage.Window;

/**
 * Prompt dialog: a text field with OK and Cancel buttons.
 */
public final class PromptDialog extends Dialog {

    private final TextField textField;

    private PromptDialog(Window ownerWindow, String title, String message, String okTitle, String cancelTitle, String text) {
        super(ownerWindow, title, message);

        textField = new TextField(text);
        getContentBox().getChildren().add(textField);

        getButtonBox().setAlignment(Pos.CENTER);

        Button okButton = new Button(okTitle);
        okButton.setMinWidth(75);
        // OK action for a prompt dialog. It records OK status before closing the dialog's stage.
        okButton.setOnAction(new EventHandler() {
            @Override
            public final void handle(Event event) {
                setStatus(CloseStatus.OK);
                getStage().close();
            }
        });

        Button cancelButton = new Button(cancelTitle);
        cancelButton.setMinWidth(75);
        // Cancel action for a prompt dialog. It records CANCEL status before closing the dialog's
        // stage.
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
     * Shows the modal prompt dialog over the node's window, starting with the text in the field,
     * and returns the status the user closed it with; on OK the field's text is put in text.
     */
    public static CloseStatus show(final Node owner, final String title, final String message, final AtomicReference<String> text) {
        final AtomicReference<CloseStatus> status = new AtomicReference<CloseStatus>(CloseStatus.CANCEL);
        FXUtil.invokeInUiThreadAndWait(new Runnable() {
            public void run() {
                PromptDialog dialog = new PromptDialog(FXUtil.getWindowForNode(owner), title, message, "OK", "Cancel", text.get());
                dialog.showInternal();
                status.set(dialog.getStatus());
                if (dialog.getStatus() == CloseStatus.OK) {
                    text.set(dialog.textField.getText());
                }
            }
        });
        return status.get();
    }
}
