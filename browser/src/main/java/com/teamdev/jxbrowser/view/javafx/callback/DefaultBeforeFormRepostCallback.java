/*
 * Answers a browser's request to resubmit form data by showing a dialog with repost and cancel
 * buttons, owned by the window that holds the view's widget. The dialog is built and shown inside
 * a Platform.runLater task. The button returned by show() is matched by identity against the
 * repost action, so every result other than repost is answered with tell.cancel().
 */
package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.BeforeFormRepostCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.Platform;
import com.teamdev.jxbrowser.view.javafx.internal.dialog.Dialog;
import com.teamdev.jxbrowser.view.javafx.internal.dialog.DialogAction;

import javafx.scene.Node;
import javafx.stage.Window;

/**
 * The default implementation of the {@link BeforeFormRepostCallback}.
 */
public final class DefaultBeforeFormRepostCallback extends DefaultCallback
        implements BeforeFormRepostCallback {

    public DefaultBeforeFormRepostCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        Platform.runLater(() -> {
            Window window = Platform.getWindow((Node) widget());
            String title = params.title();
            String message = params.message();
            DialogAction repost = new DialogAction(params.repostActionText());
            DialogAction cancel = new DialogAction(params.cancelActionText());
            Dialog dialog = new Dialog(window, title, message, repost, cancel);
            // Identity comparison: only the exact repost DialogAction instance counts, and any
            // other result, including one with equal text, cancels.
            if (dialog.show() == repost) {
                tell.repost();
            } else {
                tell.cancel();
            }
        });
    }
}
