/*
 * Answers the browser's request to store a login's password with a three-button dialog titled by
 * the page URL and shown over the window holding the browser view, from a task passed to
 * Platform.runLater. The chosen button maps to exactly one Action call: save, never save, or
 * ignore.
 */
package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.SavePasswordCallback;
import com.teamdev.jxbrowser.view.internal.Bubbles;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.Platform;
import com.teamdev.jxbrowser.view.javafx.internal.dialog.Dialog;
import com.teamdev.jxbrowser.view.javafx.internal.dialog.DialogAction;

import javafx.scene.Node;
import javafx.stage.Window;

/**
 * The default implementation of the {@link SavePasswordCallback}: a dialog asks the user.
 */
public final class DefaultSavePasswordCallback extends DefaultCallback implements SavePasswordCallback {

    public DefaultSavePasswordCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        Platform.runLater(() -> {
            Window window = Platform.getWindow((Node) widget());
            DialogAction save = new DialogAction("Save");
            DialogAction neverSave = new DialogAction("Never");
            DialogAction ignore = new DialogAction("Not now");
            String message = Bubbles.createSavePasswordBubbleMessage(params.login());
            Dialog dialog = new Dialog(window, params.url(), message, save, neverSave, ignore);
            // Matching is by object identity against the three actions created above, so a null or
            // unknown result takes the final branch.
            DialogAction result = dialog.show();
            // Closing the dialog answers as "Not now" does.
            if (result == save) {
                tell.save();
            } else if (result == neverSave) {
                tell.neverSave();
            } else {
                tell.ignore();
            }
        });
    }
}
