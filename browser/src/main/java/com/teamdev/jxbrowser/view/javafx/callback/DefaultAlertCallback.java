package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.AlertCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.Platform;
import com.teamdev.jxbrowser.view.javafx.internal.dialog.Dialog;
import com.teamdev.jxbrowser.view.javafx.internal.dialog.DialogAction;

import javafx.scene.Node;
import javafx.stage.Window;

/**
 * The default implementation of the {@link AlertCallback}.
 * <p>
 * When {@code JavaScript} calls {@code window.alert} method, this callback displays
 * a modal alert dialog.
 */
public final class DefaultAlertCallback extends DefaultCallback implements AlertCallback {

    public DefaultAlertCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        // Runs on the JavaFX thread, so this method returns before the dialog appears.
        Platform.runLater(() -> {
            Window window = Platform.getWindow((Node) widget());
            String title = params.title();
            String message = params.message();
            DialogAction ok = new DialogAction(params.okActionText());
            // The only choice is OK, so the result of show() is ignored. The page resumes once
            // show() returns.
            new Dialog(window, title, message, ok).show();
            tell.ok();
        });
    }
}
