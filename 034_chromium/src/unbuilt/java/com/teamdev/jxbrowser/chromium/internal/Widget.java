/*
 * Turns AWT mouse, wheel and key events into IPC messages on one channel, each with a fresh
 * message id, and sends bounds and focus changes the same way. Key handling depends on call order:
 * a key-pressed event is remembered, and the next key-typed call sends that event's key code and
 * character with the typed event's timestamp.
 */
package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.internal.ipc.Channel;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.FocusMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.ForwardKeyboardMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.ForwardMouseMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.ForwardMouseWheelMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.MessageUIDGenerator;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.SetBoundsMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.UnfocusMessage;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.SwingUtilities;

/**
 * Internal representation of browser widget.
 */
public class Widget {

    private final Channel channel;
    private final WindowsKeyCodes keyCodes;

    // Last key-pressed event; key-typed events are forwarded with it
    private KeyEvent pendingKeyEvent;

    public Widget(Channel channel) {
        this.channel = channel;
        this.keyCodes = new WindowsKeyCodes();
    }

    public Channel getChannel() {
        return channel;
    }

    public void forwardMouseWheelEvent(MouseWheelEvent event) {
        // The event's component must be showing. Its screen origin is added to the event position,
        // so a component at (100, 200) and an event at (10, 5) give screen (110, 205).
        Point point = event.getComponent().getLocationOnScreen();
        int registerOffsetX = point.x;
        int registerOffsetY = point.y;

        int clientX = event.getX();
        int clientY = event.getY();

        MouseWheelEvent wheelEvent = event;
        int screenX = registerOffsetX + clientX;
        int screenY = registerOffsetY + clientY;
        // Signs are flipped: with unit scrolling, one notch toward the user at three units per
        // notch gives incrementDeltaY -3 and pageDeltaY -1.
        int incrementDeltaY = -wheelEvent.getUnitsToScroll();
        int pageDeltaY = -wheelEvent.getWheelRotation();
        int scrollType = wheelEvent.getScrollType();
        long timestamp = wheelEvent.getWhen();

        int modifiers = wheelEvent.getModifiersEx();

        channel.send(new ForwardMouseWheelMessage(MessageUIDGenerator.generate(),
                clientX, clientY, screenX, screenY, registerOffsetX, registerOffsetY,
                scrollType, pageDeltaY, incrementDeltaY, timestamp, modifiers));
    }

    public void forwardMouseEvent(MouseEvent e) {
        Component component = e.getComponent();
        Point point = component.getLocationOnScreen();

        int type = e.getID();
        int clientX = e.getX();
        int clientY = e.getY();
        int screenX = point.x + clientX;
        int screenY = point.y + clientY;
        MouseEvent mouseEvent = e;
        // The first matching test sets the code: left gives 1, middle 2, right 3, otherwise 0, so
        // a move with no button held sends 0.
        int button = SwingUtilities.isLeftMouseButton(e) ?
                1 : SwingUtilities.isMiddleMouseButton(mouseEvent) ?
                2 : SwingUtilities.isRightMouseButton(mouseEvent) ? 3 : 0;
        int clickCount = e.getClickCount();
        long timestamp = e.getWhen();
        int modifiers = e.getModifiersEx();

        channel.send(new ForwardMouseMessage(MessageUIDGenerator.generate(),
                type, clientX, clientY, screenX, screenY, clientX, clientY,
                button, clickCount, timestamp, modifiers));
    }

    public void forwardKeyPressedEvent(KeyEvent e) {
        // Remembered for the next key-typed call, which sends this event instead of its own.
        this.pendingKeyEvent = e;
        sendKeyEvent(e, 401, e.getWhen());
    }

    public void forwardKeyTypedEvent(KeyEvent e) {
        // pendingKeyEvent must already be set by a key-pressed call; only the timestamp comes from
        // e.
        sendKeyEvent(pendingKeyEvent, 400, e.getWhen());
    }

    public void forwardKeyReleasedEvent(KeyEvent e) {
        sendKeyEvent(e, 402, e.getWhen());
    }

    private void sendKeyEvent(KeyEvent e, int eventType, long timestamp) {
        char symbol = e.getKeyChar();
        int modifiers = e.getModifiersEx();

        KeyEvent keyEvent = e;
        int keyCode = keyCodes.toNativeKeyCode(e.getKeyCode());
        // KeyEvent.VK_ENTER equals the newline character, so this flags the Enter key.
        boolean isEnterKey = e.getKeyCode() == '\n';

        channel.send(new ForwardKeyboardMessage(MessageUIDGenerator.generate(),
                eventType, keyCode, isEnterKey, symbol, timestamp, modifiers));
    }

    public void setBounds(Rectangle r) {
        // setBounds, focus and unfocus send nothing once the channel is closed, so calls made
        // after shutdown do nothing.
        if (!channel.isClosed()) {
            channel.send(new SetBoundsMessage(MessageUIDGenerator.generate(), r));
        }
    }

    public void focus() {
        if (!channel.isClosed()) {
            channel.send(new FocusMessage(MessageUIDGenerator.generate()));
        }
    }

    public void unfocus() {
        if (!channel.isClosed()) {
            channel.send(new UnfocusMessage(MessageUIDGenerator.generate()));
        }
    }
}
