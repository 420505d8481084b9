/*
 * A Swing component that shows a widget's rendered pixels and sends user input back to it. A
 * channel listener, registered in the constructor, handles paint messages by pointing the
 * MemoryImage at the shared memory the message describes, updating the dirty rectangle and
 * scheduling a repaint of just that region on the event dispatch thread; cursor-change messages
 * set the component's cursor. Input listeners are attached in addNotify and detached in
 * removeNotify, so events reach the widget only while the component is displayable. Focus, resize,
 * key and mouse events are forwarded to the widget, and a KeyFilter can hold back key events.
 */
package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.swing.internal.CursorType;
import com.teamdev.jxbrowser.chromium.KeyFilter;
import com.teamdev.jxbrowser.chromium.internal.ipc.events.ChannelListener;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.Message;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.MessageType;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnCursorChangeMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnPaintMessage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class WidgetView extends JComponent {

  private final Widget widget;
  private final MemoryImage memoryImage;
  private final KeyListener keyListener;
  private final MouseHandler mouseListener;
  private final FocusListener focusListener;
  private final ComponentListener resizeListener;
  private KeyFilter keyFilter;

  public WidgetView(Widget widget) {
    this.widget = widget;
    this.memoryImage = new MemoryImage();
    this.mouseListener = new MouseHandler();
    this.keyListener = new KeyHandler();
    this.resizeListener = new ResizeHandler();
    this.focusListener = new FocusHandler();
    // The component must be focusable to receive key events, and with traversal keys disabled, Tab
    // and Shift+Tab arrive as key events instead of moving focus away.
    this.setFocusable(true);
    this.setFocusTraversalKeysEnabled(false);
    // Pixels are updated on the thread that delivers the message; only the repaint is handed to
    // the event dispatch thread.
    widget.getChannel().addChannelListener(new ChannelListener() {
      public final void onMessageReceived(Message message) {
        MessageType messageType = message.getType();
        if (messageType == MessageType.OnPaint) {
          final OnPaintMessage onPaint = (OnPaintMessage) message;
          long pid = onPaint.getPid();
          long handle = onPaint.getSharedMemoryHandle();
          int capacity = onPaint.getSharedMemoryCapacity();
          int clientWidth = onPaint.getClientWidth();
          int clientHeight = onPaint.getClientHeight();
          int offsetX = onPaint.getX();
          int offsetY = onPaint.getY();
          int dirtyRectWidth = onPaint.getWidth();
          int dirtyRectHeight = onPaint.getHeight();
          Dimension size = new Dimension(clientWidth, clientHeight);
          final Rectangle dirtyRect = new Rectangle(offsetX, offsetY, dirtyRectWidth, dirtyRectHeight);
          String memoryFilePath = onPaint.getMemoryFilePath();
          // A new SharedMemory is built for every paint message, and resetMemory must come before
          // updatePixels so the dirty region is copied from this message's memory and size.
          SharedMemory memory = new SharedMemory(pid, handle, capacity, size, memoryFilePath);
          memoryImage.resetMemory(memory);
          memoryImage.updatePixels(dirtyRect);
          // Only the changed area is repainted; for example, a rectangle at x=10, y=20 with width
          // 100 and height 50 repaints just that 100 by 50 region.
          SwingUtilities.invokeLater(new Runnable() {
            public final void run() {
              repaint(dirtyRect.x, dirtyRect.y, dirtyRect.width, dirtyRect.height);
            }
          });
        } else if (messageType == MessageType.OnCursorChange) {
          OnCursorChangeMessage onCursorChangeMessage = (OnCursorChangeMessage) message;
          // The cursor is set directly on the delivering thread, unlike the repaint above.
          setCursor(CursorType.toJavaCursor(onCursorChangeMessage.getCursorType(), null, 0, 0, 0, 0));
        }
      }
    });
  }

  public MemoryImage getMemoryImage() {
    return memoryImage;
  }

  public Widget getWidget() {
    return widget;
  }

  /**
   * A null filter forwards every key event; the field is read on each event, so a new filter
   * applies from the next key.
   */
  public void setKeyFilter(KeyFilter keyFilter) {
    this.keyFilter = keyFilter;
  }

  @Override
  public void addNotify() {
    super.addNotify();
    addFocusListener(focusListener);
    addMouseListener(mouseListener);
    addMouseWheelListener(mouseListener);
    addMouseMotionListener(mouseListener);
    addKeyListener(keyListener);
    addComponentListener(resizeListener);
  }

  @Override
  public void removeNotify() {
    removeFocusListener(focusListener);
    removeComponentListener(resizeListener);
    removeKeyListener(keyListener);
    removeMouseListener(mouseListener);
    removeMouseWheelListener(mouseListener);
    removeMouseMotionListener(mouseListener);
    super.removeNotify();
  }

  @Override
  public void paint(Graphics graphics) {
    super.paint(graphics);
    if (memoryImage != null) {
      int width = memoryImage.getWidth();
      int height = memoryImage.getHeight();
      graphics.drawImage(memoryImage.getImage(), 0, 0, width, height, null);
    }
  }

  private final class FocusHandler extends FocusAdapter {

    private WidgetView owner;

    private FocusHandler() {
      this.owner = WidgetView.this;
    }

    @Override
    public final void focusGained(FocusEvent event) {
      this.owner.widget.focus();
    }

    @Override
    public final void focusLost(FocusEvent event) {
      this.owner.widget.unfocus();
    }

  }

  private final class ResizeHandler extends ComponentAdapter {

    private WidgetView owner;

    private ResizeHandler() {
      this.owner = WidgetView.this;
    }

    @Override
    public final void componentResized(ComponentEvent event) {
      // The full bounds, position within the parent as well as size, go to the widget, not just
      // the new size.
      Component component = event.getComponent();
      Rectangle bounds = component.getBounds();
      this.owner.widget.setBounds(bounds);
    }

  }

  private final class KeyHandler extends KeyAdapter {

    private WidgetView owner;

    private KeyHandler() {
      this.owner = WidgetView.this;
    }

    @Override
    public final void keyPressed(KeyEvent event) {
      if (shouldForward(event))
        owner.widget.forwardKeyPressedEvent(event);
    }

    @Override
    public final void keyTyped(KeyEvent event) {
      if (shouldForward(event))
        this.owner.widget.forwardKeyTypedEvent(event);
    }

    @Override
    public final void keyReleased(KeyEvent event) {
      if (shouldForward(event))
        this.owner.widget.forwardKeyReleasedEvent(event);
    }

    /**
     * The result is false only when a filter is set and returns true, so a filter returning true
     * keeps the event from the widget.
     */
    private boolean shouldForward(KeyEvent event) {
      return !(owner.keyFilter != null && owner.keyFilter.filter(event));
    }

  }

  private final class MouseHandler extends MouseAdapter {

    private WidgetView owner;

    private MouseHandler() {
      this.owner = WidgetView.this;
    }

    @Override
    public final void mousePressed(MouseEvent event) {
      // Pressing also requests focus, so later keys reach this view, and the resulting focus gain
      // calls widget.focus through FocusHandler.
      this.owner.widget.forwardMouseEvent(event);
      this.owner.requestFocus();
    }

    @Override
    public final void mouseReleased(MouseEvent event) {
      this.owner.widget.forwardMouseEvent(event);
    }

    @Override
    public final void mouseMoved(MouseEvent event) {
      this.owner.widget.forwardMouseEvent(event);
    }

    @Override
    public final void mouseDragged(MouseEvent event) {
      this.owner.widget.forwardMouseEvent(event);
    }

    @Override
    public final void mouseEntered(MouseEvent event) {
      this.owner.widget.forwardMouseEvent(event);
    }

    @Override
    public final void mouseExited(MouseEvent event) {
      this.owner.widget.forwardMouseEvent(event);
    }

    @Override
    public final void mouseWheelMoved(MouseWheelEvent event) {
      // The event is consumed after forwarding, so later listeners that check isConsumed can
      // ignore it.
      this.owner.widget.forwardMouseWheelEvent(event);
      event.consume();
    }

  }

}
