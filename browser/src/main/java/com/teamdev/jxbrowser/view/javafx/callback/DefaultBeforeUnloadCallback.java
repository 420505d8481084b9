/*
 * Asks the user whether to leave the current page by showing a dialog with leave and stay buttons,
 * owned by the window that holds the view's widget. All of the work runs inside a
 * Platform.runLater task. The action returned by show() is compared by identity with the leave
 * action, and every other outcome is sent as tell.stay(), so staying is the fallback.
 */
package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.BeforeUnloadCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.Platform;
import com.teamdev.jxbrowser.view.javafx.internal.dialog.Dialog;
import com.teamdev.jxbrowser.view.javafx.internal.dialog.DialogAction;

import javafx.scene.Node;
import javafx.stage.Window;

/**
 * The default implementation of the {@link BeforeUnloadCallback}.
 * <p>
 * Provides a confirmation dialog when user attempts to leave the current page.
 */
public final class DefaultBeforeUnloadCallback extends DefaultCallback
        implements BeforeUnloadCallback {

    public DefaultBeforeUnloadCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        Platform.runLater(() -> {
            Window window = Platform.getWindow((Node) widget());
            String title = params.title();
            String message = params.message();
            DialogAction leave = new DialogAction(params.leaveActionText());
            DialogAction stay = new DialogAction(params.stayActionText());
            Dialog dialog = new Dialog(window, title, message, leave, stay);
            // Only the exact leave instance triggers leaving; any other returned value keeps the
            // page.
            if (dialog.show() == leave) {
                tell.leave();
            } else {
                tell.stay();
            }
        });
    }
}
