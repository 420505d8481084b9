package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.internal.ipc.Channel;
import com.teamdev.jxbrowser.chromium.internal.ipc.IPC;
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
 * Used to send Swing mouse and keyboard events to the IPC channel
 * which deliver them to the corresponding views in Chromium that
 * are rendered by the browser process.
 */
public class Widget {

  private final IPC ipc;
  private final Channel channel;
  private final WindowsKeyCodes keyCodes;

  private KeyEvent pendingKeyEvent;

  public Widget(Channel channel, IPC ipc) {
    this.channel = channel;
    this.ipc = ipc;
    keyCodes = new WindowsKeyCodes();
  }

  /**
   * Returns the IPC instance associated with the current widget.
   */
  public IPC getIPC() {
    return ipc;
  }

  /**
   * Returns the IPC communication channel associated with the current widget.
   */
  public Channel getChannel() {
    return channel;
  }

  /**
   * Forwards the mouse wheel event to the associated channel.
   * @param event
   *          mouse wheel event
   */
  public void forwardMouseWheelEvent(MouseWheelEvent event) {
    Component component = event.getComponent();
    // The component must be showing here, since getLocationOnScreen throws otherwise.
    Point location = component.getLocationOnScreen();
    int screenX = location.x, screenY = location.y;
    int x = event.getX(), y = event.getY();
    int globalX = screenX + x;
    int globalY = screenY + y;

    // Swing reports rotation toward the user (scrolling down) as positive. Both values are
    // negated, so 3 units down are sent as -3.
    int scrollAmount = -event.getUnitsToScroll();
    int wheelRotation = -event.getWheelRotation();

    int scrollType = event.getScrollType();
    long timestamp = event.getWhen();
    int modifiersEx = event.getModifiersEx();
    channel.send(
      new ForwardMouseWheelMessage(MessageUIDGenerator.generate(), x, y, globalX, globalY,
                                   screenX, screenY, scrollType, wheelRotation, scrollAmount,
                                   timestamp, modifiersEx)
    );
  }

  /**
   * Forwards the mouse event to the associated channel.
   * @param event
   *          mouse event
   */
  public void forwardMouseEvent(MouseEvent event) {
    Component component = event.getComponent();
    Point screenLocation = new Point();
    // getLocationOnScreen throws for a component that isn't showing, so screen coordinates then
    // stay relative to the component.
    if (component.isShowing()) {
      screenLocation = component.getLocationOnScreen();
    }

    int eventType = event.getID();
    int x = event.getX();
    int y = event.getY();
    // For a component at (100, 50) and an event at (10, 20), the screen point is (110, 70).
    int screenX = screenLocation.x + x;
    int screenY = screenLocation.y + y;
    int globalX = event.getX();
    int globalY = event.getY();

    // 1 is left, 2 middle and 3 right. 0 is sent when none of these is reported.
    int button = 0;
    if (SwingUtilities.isLeftMouseButton(event)) {
      button = 1;
    } else if (SwingUtilities.isMiddleMouseButton(event)) {
      button = 2;
    } else if (SwingUtilities.isRightMouseButton(event)) {
      button = 3;
    }

    int clickCount = event.getClickCount();
    long timestamp = event.getWhen();
    int modifiersEx = event.getModifiersEx();

    channel.send(
      new ForwardMouseMessage(MessageUIDGenerator.generate(), eventType, x, y, screenX, screenY,
                              globalX, globalY,  button, clickCount, timestamp, modifiersEx)
    );
  }

  /**
   * Forwards the key pressed event to the associated channel and remembers it,
   * so that the following key typed event can be sent as a character event
   * built from the pressed key.
   *
   * @param event keyboard event
   */
  public void forwardKeyPressedEvent(KeyEvent event) {
    // Kept until release, so the typed event can reuse its key code and modifiers.
    pendingKeyEvent = event;
    sendKeyboardEvent(event, KeyEvent.KEY_PRESSED, event.getWhen());
  }

  // Control, Alt and action keys produce no character event.
  public void forwardKeyTypedEvent(KeyEvent event) {
    if (pendingKeyEvent != null &&
        pendingKeyEvent.getKeyCode() != KeyEvent.VK_CONTROL &&
        pendingKeyEvent.getKeyCode() != KeyEvent.VK_ALT &&
        !pendingKeyEvent.isActionKey()) {

      // The typed event carries the pressed event's key data but the typed event's timestamp.
      sendKeyboardEvent(pendingKeyEvent, KeyEvent.KEY_TYPED, event.getWhen());
    }
  }

  public void forwardKeyReleasedEvent(KeyEvent event) {
    // Clearing the pending key here means a typed event arriving after release sends nothing.
    pendingKeyEvent = null;
    sendKeyboardEvent(event, KeyEvent.KEY_RELEASED, event.getWhen());
  }

  private void sendKeyboardEvent(KeyEvent event, int eventType, long timestamp) {
    char keyChar = event.getKeyChar();
    int modifiersEx = event.getModifiersEx();
    int keyCode = event.getKeyCode();
    int nativeKeyCode = keyCodes.toNativeKeyCode(keyCode);
    boolean isSysKeyDown = event.getKeyCode() == KeyEvent.VK_ENTER;

    channel.send(
      new ForwardKeyboardMessage(MessageUIDGenerator.generate(), eventType, nativeKeyCode,
                                 isSysKeyDown, keyChar, timestamp, modifiersEx)
    );
  }

  public void setBounds(Rectangle bounds) {
    // Calls made after the channel has closed send nothing.
    if (!channel.isClosed()) {
      channel.send(
        new SetBoundsMessage(MessageUIDGenerator.generate(), bounds)
      );
    }
  }

  public void focus() {
    if (!channel.isClosed()) {
      channel.send(
        new FocusMessage(MessageUIDGenerator.generate())
      );
    }
  }

  public void unfocus() {
    if (!channel.isClosed()) {
      channel.send(
        new UnfocusMessage(MessageUIDGenerator.generate())
      );
    }
  }

}
