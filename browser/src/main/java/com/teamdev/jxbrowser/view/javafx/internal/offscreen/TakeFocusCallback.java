package com.teamdev.jxbrowser.view.javafx.internal.offscreen;

import static com.teamdev.jxbrowser.internal.rpc.ProtobufUtil.empty;

import com.sun.javafx.scene.traversal.Direction;
import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.browser.internal.rpc.TakeFocus;
import com.teamdev.jxbrowser.view.javafx.internal.Platform;

import javafx.scene.Node;

/**
 * Moves the focus from the node the widget's content is in to the next or previous node when the
 * engine gives the focus away (tabbing out of the page).
 */
final class TakeFocusCallback {

    private final BrowserWidget widget;

    TakeFocusCallback(BrowserWidget widget) {
        this.widget = widget;
    }

    void attach(Node node) {
        widget.set(com.teamdev.jxbrowser.browser.internal.callback.TakeFocusCallback.class,
                   params -> {
                       Direction direction = params.getFocusNextComponent()
                                             ? Direction.NEXT : Direction.PREVIOUS;
                       Platform.instance().traverseFocus(node, direction);
                       return TakeFocus.Response.newBuilder().setTake(empty()).build();
                   });
    }

    void detach() {
        widget.remove(com.teamdev.jxbrowser.browser.internal.callback.TakeFocusCallback.class);
    }
}
