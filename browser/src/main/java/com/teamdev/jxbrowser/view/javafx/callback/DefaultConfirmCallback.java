/*
 * Answers a JavaScript confirmation by showing a dialog with OK and cancel buttons, owned by the
 * window that holds the view's widget. The dialog is created and shown inside a Platform.runLater
 * task, and the callback's answer is sent from that task once show() returns. The returned action
 * is compared by identity with the OK action, and anything else is reported as cancel.
 */
package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.ConfirmCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.Platform;
import com.teamdev.jxbrowser.view.javafx.internal.dialog.Dialog;
import com.teamdev.jxbrowser.view.javafx.internal.dialog.DialogAction;

import javafx.scene.Node;
import javafx.stage.Window;

/**
 * The default implementation of the {@link ConfirmCallback}.
 * <p>
 * When {@code JavaScript} calls {@code window.confirm} method, this callback displays
 * a modal confirmation dialog.
 */
public final class DefaultConfirmCallback extends DefaultCallback implements ConfirmCallback {

    public DefaultConfirmCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        Platform.runLater(() -> {
            Window window = Platform.getWindow((Node) widget());
            String title = params.title();
            String message = params.message();
            DialogAction ok = new DialogAction(params.okActionText());
            DialogAction cancel = new DialogAction(params.cancelActionText());
            Dialog dialog = new Dialog(window, title, message, ok, cancel);
            // Reference comparison against the ok instance, so every other result, whatever its
            // text, leads to tell.cancel().
            if (dialog.show() == ok) {
                tell.ok();
            } else {
                tell.cancel();
            }
        });
    }
}
