package com.teamdev.jxbrowser.view.javafx.internal.offscreen;

import com.teamdev.jxbrowser.browser.internal.BrowserWidget;
import com.teamdev.jxbrowser.ui.KeyModifiers;
import com.teamdev.jxbrowser.ui.event.KeyPressed;
import com.teamdev.jxbrowser.ui.event.KeyReleased;
import com.teamdev.jxbrowser.ui.event.KeyTyped;
import com.teamdev.jxbrowser.view.javafx.internal.NativeKeyCodes;

import java.util.HashSet;
import java.util.Set;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

/**
 * Forwards the key events of the node the widget's content is in to the widget.
 */
final class KeyListener {

    private final InputMethods inputMethods;
    private final BrowserWidget widget;
    private final NativeKeyCodes nativeKeyCodes = new NativeKeyCodes();
    private final EventHandler<KeyEvent> handler = this::handle;
    private Node node;

    /**
     * The keys pressed in this node and not yet released, so typed and released events reach the
     * widget only after a press seen by this node.
     */
    private final Set<KeyCode> pressedKeys = new HashSet<>();

    KeyListener(InputMethods inputMethods, BrowserWidget widget) {
        this.inputMethods = inputMethods;
        this.widget = widget;
    }

    void attach(Node node) {
        detach();
        this.node = node;
        node.addEventHandler(KeyEvent.ANY, handler);
    }

    void detach() {
        if (node != null) {
            node.removeEventHandler(KeyEvent.ANY, handler);
            node = null;
        }
    }

    private void handle(KeyEvent event) {
        // Input that comes after the widget has closed (the window closing) is dropped.
        if (widget.isClosed()) {
            return;
        }
        // Tab, Up and Down would move the focus out of the node: they go to the page, which gives
        // the focus away itself when tabbing leaves it.
        KeyCode code = event.getCode();
        if (code == KeyCode.TAB || code == KeyCode.UP || code == KeyCode.DOWN) {
            event.consume();
        }
        if (event.getEventType() == KeyEvent.KEY_PRESSED) {
            pressedKeys.add(code);
            widget.dispatch(KeyPressed.newBuilder(nativeKeyCodes.toNativeKeyCode(code))
                                      .keyChar(keyChar(event))
                                      .keyModifiers(modifiers(event))
                                      .build());
        } else if (event.getEventType() == KeyEvent.KEY_RELEASED && pressedKeys.remove(code)) {
            widget.dispatch(KeyReleased.newBuilder(nativeKeyCodes.toNativeKeyCode(code))
                                       .keyModifiers(modifiers(event))
                                       .build());
        } else if (event.getEventType() == KeyEvent.KEY_TYPED && !pressedKeys.isEmpty()) {
            widget.dispatch(KeyTyped.newBuilder(nativeKeyCodes.toNativeKeyCode(code))
                                    .keyChar(keyChar(event))
                                    .keyModifiers(modifiers(event))
                                    .build());
        }
    }

    /**
     * The first character of the event, or 0 for none.
     */
    private static char keyChar(KeyEvent event) {
        String character = event.getCharacter();
        return !character.isEmpty() ? character.charAt(0) : (char) 0;
    }

    static KeyModifiers modifiers(javafx.scene.input.InputEvent event) {
        if (event instanceof KeyEvent) {
            KeyEvent e = (KeyEvent) event;
            return modifiers(e.isAltDown(), e.isShiftDown(), e.isControlDown(), e.isMetaDown());
        }
        if (event instanceof javafx.scene.input.MouseEvent) {
            javafx.scene.input.MouseEvent e = (javafx.scene.input.MouseEvent) event;
            return modifiers(e.isAltDown(), e.isShiftDown(), e.isControlDown(), e.isMetaDown());
        }
        javafx.scene.input.ScrollEvent e = (javafx.scene.input.ScrollEvent) event;
        return modifiers(e.isAltDown(), e.isShiftDown(), e.isControlDown(), e.isMetaDown());
    }

    private static KeyModifiers modifiers(boolean alt, boolean shift, boolean control,
                                          boolean meta) {
        return KeyModifiers.newBuilder()
                           .altDown(alt)
                           .shiftDown(shift)
                           .controlDown(control)
                           .metaDown(meta)
                           .build();
    }
}
