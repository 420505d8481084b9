package com.teamdev.jxbrowser.view.javafx.internal.offscreen;

import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.ui.KeyCode;
import com.teamdev.jxbrowser.ui.event.KeyTyped;
import com.teamdev.jxbrowser.view.javafx.internal.window.NativeAwareWindow;

import java.util.function.DoubleSupplier;
import java.util.function.Supplier;

import javafx.event.EventHandler;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.input.InputMethodEvent;
import javafx.scene.input.InputMethodRequests;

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
        // The node takes input methods only when it answers their requests.
        node.setInputMethodRequests(new Requests(node));
        node.addEventHandler(InputMethodEvent.INPUT_METHOD_TEXT_CHANGED, textChanged);
    }

    void detach() {
        if (node != null) {
            node.removeEventHandler(InputMethodEvent.INPUT_METHOD_TEXT_CHANGED, textChanged);
            node.setInputMethodRequests(null);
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

    /**
     * The answers to the input method: its window opens at the node's top left corner, and the
     * node holds no text of its own.
     */
    private static final class Requests implements InputMethodRequests {

        private final Node node;

        private Requests(Node node) {
            this.node = node;
        }

        @Override
        public Point2D getTextLocation(int offset) {
            Point2D location = node.localToScreen(0, 0);
            return location != null ? location : Point2D.ZERO;
        }

        @Override
        public int getLocationOffset(int x, int y) {
            return 0;
        }

        @Override
        public void cancelLatestCommittedText() {
        }

        @Override
        public String getSelectedText() {
            return "";
        }
    }
}
