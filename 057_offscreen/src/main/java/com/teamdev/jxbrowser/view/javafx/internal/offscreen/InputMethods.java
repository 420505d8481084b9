package com.teamdev.jxbrowser.view.javafx.internal.offscreen;

import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.ui.KeyCode;
import com.teamdev.jxbrowser.ui.event.KeyTyped;
import com.teamdev.jxbrowser.view.javafx.internal.window.NativeAwareWindow;

import java.util.function.DoubleSupplier;
import java.util.function.Supplier;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.input.InputMethodEvent;

/**
 * Passes the text that an input method of the node commits to the widget, character by
 * character, as typed keys. The composition itself is shown by the input method's own window.
 */
final class InputMethods {

    private final BrowserWidget widget;
    private final Supplier<NativeAwareWindow> window;
    private final DoubleSupplier scaleFactor;
    private final EventHandler<InputMethodEvent> textChanged = this::onTextChanged;
    private Node node;

    InputMethods(BrowserWidget widget, Supplier<NativeAwareWindow> window,
                 DoubleSupplier scaleFactor) {
        this.widget = widget;
        this.window = window;
        this.scaleFactor = scaleFactor;
    }

    void attach(Node node) {
        detach();
        this.node = node;
        node.addEventHandler(InputMethodEvent.INPUT_METHOD_TEXT_CHANGED, textChanged);
    }

    void detach() {
        if (node != null) {
            node.removeEventHandler(InputMethodEvent.INPUT_METHOD_TEXT_CHANGED, textChanged);
            node = null;
        }
    }

    private void onTextChanged(InputMethodEvent event) {
        String committed = event.getCommitted();
        for (int i = 0; i < committed.length(); i++) {
            widget.dispatch(KeyTyped.newBuilder(KeyCode.KEY_CODE_UNKNOWN)
                                    .keyChar(committed.charAt(i))
                                    .build());
        }
        event.consume();
    }
}
