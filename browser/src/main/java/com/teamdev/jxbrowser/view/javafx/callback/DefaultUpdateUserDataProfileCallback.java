package com.teamdev.jxbrowser.view.javafx.callback;

import com.teamdev.jxbrowser.browser.callback.UpdateUserDataProfileCallback;
import com.teamdev.jxbrowser.view.internal.Bubbles;
import com.teamdev.jxbrowser.view.javafx.BrowserView;
import com.teamdev.jxbrowser.view.javafx.internal.Platform;
import com.teamdev.jxbrowser.view.javafx.internal.dialog.Dialog;
import com.teamdev.jxbrowser.view.javafx.internal.dialog.DialogAction;

import javafx.scene.Node;
import javafx.stage.Window;

/**
 * The default implementation of the {@link UpdateUserDataProfileCallback}: a dialog asks the user.
 */
public final class DefaultUpdateUserDataProfileCallback extends DefaultCallback implements UpdateUserDataProfileCallback {

    public DefaultUpdateUserDataProfileCallback(BrowserView parent) {
        super(parent);
    }

    @Override
    public void on(Params params, Action tell) {
        Platform.runLater(() -> {
            Window window = Platform.getWindow((Node) widget());
            DialogAction update = new DialogAction("Update");
            DialogAction decline = new DialogAction("No, thanks");
            String message = Bubbles.createUpdateAddressBubbleMessage(params.originalProfile(),
                                                                      params.profile());
            Dialog dialog = new Dialog(window, "Update address", message, update, decline);
            DialogAction result = dialog.show();
            if (result == update) {
                tell.update();
            } else {
                tell.decline();
            }
        });
    }
}
