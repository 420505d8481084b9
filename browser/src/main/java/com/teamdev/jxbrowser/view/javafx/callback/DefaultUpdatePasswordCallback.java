package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.UpdatePasswordCallback;
import com.teamdev.jxbrowser.view.internal.Bubbles;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.Platform;
import com.teamdev.jxbrowser.view.javafx.internal.dialog.Dialog;
import com.teamdev.jxbrowser.view.javafx.internal.dialog.DialogAction;

import javafx.scene.Node;
import javafx.stage.Window;

/**
 * The default implementation of the {@link UpdatePasswordCallback}: a dialog asks the user.
 */
public final class DefaultUpdatePasswordCallback extends DefaultCallback implements UpdatePasswordCallback {

    public DefaultUpdatePasswordCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        Platform.runLater(() -> {
            Window window = Platform.getWindow((Node) widget());
            DialogAction update = new DialogAction("Update");
            DialogAction ignore = new DialogAction("No, thanks");
            String message = Bubbles.createUpdatePasswordBubbleMessage(params.login());
            Dialog dialog = new Dialog(window, params.url(), message, update, ignore);
            DialogAction result = dialog.show();
            if (result == update) {
                tell.update();
            } else {
                tell.ignore();
            }
        });
    }
}
