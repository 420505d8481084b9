package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.RequestPdfDocumentPasswordCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.Platform;
import com.teamdev.jxbrowser.view.javafx.internal.dialog.DialogAction;
import com.teamdev.jxbrowser.view.javafx.internal.dialog.PromptDialog;

import javafx.scene.Node;
import javafx.stage.Window;

/**
 * The default implementation of the {@link RequestPdfDocumentPasswordCallback}: a prompt dialog
 * asks for the password of the document.
 */
public final class DefaultRequestPdfDocumentPasswordCallback extends DefaultCallback
        implements RequestPdfDocumentPasswordCallback {

    public DefaultRequestPdfDocumentPasswordCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        Platform.runLater(() -> {
            Window window = Platform.getWindow((Node) widget());
            String message = params.isWrongPassword()
                             ? "Incorrect password. Enter the password of the document again."
                             : "This document is password protected. Enter the password.";
            DialogAction ok = new DialogAction("OK");
            DialogAction cancel = new DialogAction("Cancel");
            PromptDialog dialog = new PromptDialog(window, params.url(), message, "", ok, cancel);
            if (dialog.show() == ok) {
                tell.password(dialog.getText());
            } else {
                tell.cancel();
            }
        });
    }
}
