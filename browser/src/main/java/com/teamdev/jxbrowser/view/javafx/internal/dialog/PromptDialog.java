/*
 * Adds a text field, pre-filled with the given text, under the message of a dialog with ok and
 * cancel buttons. The super constructor has already built the content pane that the field joins,
 * and getText reads the field's current value after show returns.
 */
package com.teamdev.jxbrowser.view.javafx.internal.dialog;

import javafx.scene.control.TextField;
import javafx.stage.Window;

public final class PromptDialog extends Dialog {

    private TextField textField;

    public PromptDialog(Window window, String title, String message, String text,
                        DialogAction ok, DialogAction cancel) {
        super(window, title, message, ok, cancel);
        initContent(text);
    }

    private void initContent(String text) {
        textField = new TextField(text);
        getContent().getChildren().add(textField);
    }

    public String getText() {
        return textField.getText();
    }
}
