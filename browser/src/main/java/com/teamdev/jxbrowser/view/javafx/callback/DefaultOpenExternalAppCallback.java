/*
 * Asks permission before an external application is launched, using a dialog with cancel and open
 * buttons that is owned by the window holding the view's widget. The dialog runs inside a
 * Platform.runLater task, and its returned action decides the answer. Only the exact open action
 * instance leads to tell.open(); every other result sends tell.cancel(), so declining is the
 * fallback.
 */
package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.OpenExternalAppCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.Platform;
import com.teamdev.jxbrowser.view.javafx.internal.dialog.Dialog;
import com.teamdev.jxbrowser.view.javafx.internal.dialog.DialogAction;

import javafx.scene.Node;
import javafx.stage.Window;

/**
 * Default implementation of {@link OpenExternalAppCallback} that displays a dialog requesting
 * user permission whenever it is necessary to launch an external application.
 */
public final class DefaultOpenExternalAppCallback extends DefaultCallback
        implements OpenExternalAppCallback {

    public DefaultOpenExternalAppCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        Platform.runLater(() -> {
            Window window = Platform.getWindow((Node) widget());
            String title = params.title();
            String message = params.message();
            DialogAction cancel = new DialogAction(params.cancelActionText());
            DialogAction open = new DialogAction(params.openActionText());
            // Cancel is passed before open here; because the result is checked by identity against
            // open, the argument order does not change which choice launches the app.
            Dialog dialog = new Dialog(window, title, message, cancel, open);
            if (dialog.show() == open) {
                tell.open();
            } else {
                tell.cancel();
            }
        });
    }
}
