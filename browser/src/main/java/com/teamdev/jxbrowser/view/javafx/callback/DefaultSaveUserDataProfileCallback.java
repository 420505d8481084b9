/*
 * Answers the browser's request to store an address profile with a two-button dialog over the
 * window holding the browser view, built inside a task passed to Platform.runLater. The message
 * text comes from Bubbles for the given profile, and the choice is reported through tell.
 */
package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.SaveUserDataProfileCallback;
import com.teamdev.jxbrowser.view.internal.Bubbles;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.Platform;
import com.teamdev.jxbrowser.view.javafx.internal.dialog.Dialog;
import com.teamdev.jxbrowser.view.javafx.internal.dialog.DialogAction;

import javafx.scene.Node;
import javafx.stage.Window;

/**
 * The default implementation of the {@link SaveUserDataProfileCallback}: a dialog asks the user.
 */
public final class DefaultSaveUserDataProfileCallback extends DefaultCallback implements SaveUserDataProfileCallback {

    public DefaultSaveUserDataProfileCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        Platform.runLater(() -> {
            Window window = Platform.getWindow((Node) widget());
            DialogAction save = new DialogAction("Save");
            DialogAction decline = new DialogAction("No, thanks");
            String message = Bubbles.createSaveAddressBubbleMessage(params.profile());
            Dialog dialog = new Dialog(window, "Save address", message, save, decline);
            DialogAction result = dialog.show();
            // Only the save instance created above counts as saving; a closed dialog, null or any
            // other result declines.
            if (result == save) {
                tell.save();
            } else {
                tell.decline();
            }
        });
    }
}
