package com.teamdev.jxbrowser.view.javafx.callback.internal;

import com.teamdev.jxbrowser.browser.callback.internal.ShowTextReplacementMenuCallback;
import com.teamdev.jxbrowser.browser.callback.internal.ShowTextReplacementMenuCallback.Response;
import com.teamdev.jxbrowser.browser.internal.rpc.ShowTextReplacementMenu;
import com.teamdev.jxbrowser.ui.Rect;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import java.util.concurrent.CompletableFuture;

import javafx.application.Platform;
import javafx.geometry.Point2D;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;

/**
 * The default implementation of the {@link ShowTextReplacementMenuCallback} (macOS native input):
 * the replacements of the typed text are shown in a menu under it, and the chosen one is the
 * answer. Closing the menu keeps the typed text.
 */
public final class DefaultShowTextReplacementMenuCallback implements ShowTextReplacementMenuCallback {

    private final BrowserView parent;

    public DefaultShowTextReplacementMenuCallback(BrowserView parent) {
        this.parent = parent;
    }

    @Override
    public Response on(ShowTextReplacementMenu.Request params) {
        CompletableFuture<String> chosen = new CompletableFuture<>();
        Platform.runLater(() -> {
            ContextMenu menu = new ContextMenu();
            for (String suggestion : params.suggestions()) {
                MenuItem item = new MenuItem(suggestion);
                item.setOnAction(event -> chosen.complete(suggestion));
                menu.getItems().add(item);
            }
            menu.setOnHidden(event -> chosen.complete(params.primaryString()));
            Rect occluded = params.occludedRect();
            Point2D location = parent.localToScreen(occluded.origin().x(),
                    occluded.origin().y() + occluded.size().height());
            menu.show(parent, location.getX(), location.getY());
        });
        return Response.select(chosen.join());
    }
}
