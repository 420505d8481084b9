package com.teamdev.jxbrowser.view.javafx.internal.offscreen;

import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.rpc.CursorChanged;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.view.javafx.internal.FxCursorUtil;

import javafx.application.Platform;
import javafx.scene.Node;

/**
 * Shows the cursor that the engine asks for over the node the widget's content is in.
 */
final class CursorListener {

    private final BrowserWidget widget;
    private Subscription cursorChanged;

    CursorListener(BrowserWidget widget) {
        this.widget = widget;
    }

    /**
     * Starts following the engine's cursor on the node, leaving the node it followed before.
     */
    void attach(Node node) {
        detach();
        cursorChanged = widget.on(CursorChanged.class, event ->
                Platform.runLater(() -> node.setCursor(FxCursorUtil.getCursor(event))));
    }

    void detach() {
        if (cursorChanged != null) {
            cursorChanged.unsubscribe();
            cursorChanged = null;
        }
    }
}
