/*
 * Answers a page's prompt request with a JavaFX dialog placed over the window that holds the
 * browser view. The dialog shows the request's title, message and default text, with its two
 * button labels. It is built and shown on the JavaFX thread, and either the typed text or a cancel
 * goes back through the response.
 */
package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.PromptCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.Platform;
import com.teamdev.jxbrowser.view.javafx.internal.dialog.DialogAction;
import com.teamdev.jxbrowser.view.javafx.internal.dialog.PromptDialog;

import javafx.scene.Node;
import javafx.stage.Window;

/**
 * Default handler for prompt dialog events.
 */
public final class DefaultPromptCallback extends DefaultCallback implements PromptCallback {

    /**
     * Creates a new instance with the specified {@code parent} browser view.
     */
    public DefaultPromptCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action response) {
        // on returns before the user answers, and the response is called later from the JavaFX
        // thread.
        Platform.runLater(() -> {
            Window window = Platform.getWindow((Node) widget());
            String titleText = params.title();
            String messageText = params.message();
            String defaultText = params.text();
            DialogAction okAction = new DialogAction(params.okActionText());
            DialogAction cancelAction = new DialogAction(params.cancelActionText());
            PromptDialog dialog =
                    new PromptDialog(window, titleText, messageText, defaultText, okAction,
                                     cancelAction);
            DialogAction result = dialog.show();
            // Compared by reference, so any other result, including a dialog closed without a
            // button, cancels.
            if (result == okAction) {
                response.ok(dialog.getText());
            } else {
                response.cancel();
            }
        });
    }
}
