package com.teamdev.jxbrowser.view.javafx.internal.offscreen;

import com.teamdev.jxbrowser.browser.internal.BrowserWidget;

import javafx.beans.value.ChangeListener;
import javafx.scene.Node;

/**
 * Focuses and unfocuses the widget as the node its content is in gains and loses the focus.
 */
final class FocusListener {

    private final BrowserWidget widget;
    private final InputMethods inputMethods;
    private final ChangeListener<Boolean> listener = (observable, oldValue, focused) -> onFocus(focused);
    private Node node;

    /**
     * While set, losing the focus is not passed on (a drop-down of the page is open).
     */
    private volatile boolean skipUnfocus;

    FocusListener(BrowserWidget widget, InputMethods inputMethods) {
        this.widget = widget;
        this.inputMethods = inputMethods;
    }

    void attach(Node node) {
        detach();
        this.node = node;
        node.focusedProperty().addListener(listener);
    }

    void detach() {
        if (node != null) {
            node.focusedProperty().removeListener(listener);
            node = null;
        }
    }

    void skipUnfocus(boolean skip) {
        skipUnfocus = skip;
    }

    private void onFocus(boolean focused) {
        // Focus changes after the widget has closed are ignored.
        if (widget.isClosed()) {
            return;
        }
        if (focused) {
            widget.focus();
        } else if (!skipUnfocus) {
            widget.unfocus();
        }
    }
}
