/*
 * Shows a native widget's rendered pixels inside a Swing component and sends Swing input back to
 * that widget. Paint messages on the widget's channel point at a shared memory block. The listener
 * rebinds the image to that block, copies the changed rectangle, then schedules a repaint of just
 * that rectangle on the event dispatch thread, where paint draws the whole image. Cursor messages
 * change the component cursor. Focus, resize, key, mouse and wheel listeners are attached only
 * between addNotify and removeNotify, and each forwards its events to the widget.
 */
package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.swing.internal.CursorType;
import com.teamdev.jxbrowser.chromium.internal.ipc.events.ChannelListener;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.Message;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.MessageType;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnCursorChangeMessage;
import com.teamdev.jxbrowser.chromium.internal.ipc.message.OnPaintMessage;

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
    /**
     * Written by the channel listener when paint messages arrive and read by paint when drawing.
     */
    private final MemoryImage image;
    private final KeyListener keyListener;
    /**
     * Kept as the concrete forwarder type because the same object is registered as mouse, motion
     * and wheel listener.
     */
    private final MouseForwarder mouseListener;
    private final FocusListener focusListener;
    private final ComponentListener componentListener;

    public WidgetView(final Widget w) {
        this.widget = w;
        this.image = new MemoryImage();
        mouseListener = new MouseForwarder();
        keyListener = new KeyForwarder();
        componentListener = new ComponentResizeListener();
        focusListener = new FocusForwarder();

        // Focusable so a click can give this view keyboard focus; with traversal keys disabled,
        // Tab and Shift+Tab reach the key listener instead of moving focus to another component.
        setFocusable(true);
        setFocusTraversalKeysEnabled(false);

        // This channel listener is added in the constructor, so unlike the input listeners it does
        // not depend on addNotify or removeNotify.
        w.getChannel().addChannelListener(new ChannelListener() {
            public final void onMessageReceived(Message msg) {
                MessageType t;
                if ((t = msg.getType()) == MessageType.OnPaint) {
                    OnPaintMessage m = (OnPaintMessage) msg;
                    long pid = m.getPid();
                    long sharedMemoryHandle = m.getSharedMemoryHandle();
                    int sharedMemoryCapacity = m.getSharedMemoryCapacity();
                    int clientWidth = m.getClientWidth();
                    int clientHeight = m.getClientHeight();
                    int x = m.getX();
                    int y = m.getY();
                    int width = m.getWidth();
                    int height = m.getHeight();
                    // Size is the whole client area the memory block describes, while bounds is
                    // only the changed region; for example an 800x600 client with a 100x20 update
                    // at (10,40) repaints just that strip.
                    final Dimension size = new Dimension(clientWidth,
                            clientHeight);
                    final Rectangle bounds = new Rectangle(x, y, width, height);
                    String memoryFilePath = m.getMemoryFilePath();
                    Memory memory = new Memory(pid, sharedMemoryHandle,
                            sharedMemoryCapacity, size, memoryFilePath);
                    // The memory is reset before the pixel copy so the pixels come from the block
                    // named in this message.
                    image.resetMemory(memory);
                    image.updatePixels(bounds);
                    // The repaint is posted with invokeLater so it runs on the event dispatch
                    // thread; bounds is final so the Runnable can capture it.
                    SwingUtilities.invokeLater(new Runnable() {
                        public final void run() {
                            repaint(bounds.x, bounds.y, bounds.width,
                                    bounds.height);
                        }
                    });
                } else if (t == MessageType.OnCursorChange) {
                    OnCursorChangeMessage ccm = (OnCursorChangeMessage) msg;
                    // Only the cursor type comes from the message; the null and zeros fill the
                    // remaining parameters of toJavaCursor.
                    setCursor(CursorType.toJavaCursor(ccm.getCursorType(), null, 0, 0, 0, 0));
                }
            }
        });
    }

    public Widget getWidget() {
        return widget;
    }

    /**
     * Listeners are added here rather than in the constructor so they are active only while the
     * component is displayable; removeNotify takes each one off again before calling super.
     */
    public void addNotify() {
        super.addNotify();
        addFocusListener(focusListener);
        addMouseListener(mouseListener);
        addMouseWheelListener(mouseListener);
        addMouseMotionListener(mouseListener);
        addKeyListener(keyListener);
        addComponentListener(componentListener);
    }

    public void removeNotify() {
        removeFocusListener(focusListener);
        removeComponentListener(componentListener);
        removeKeyListener(keyListener);
        removeMouseListener(mouseListener);
        removeMouseWheelListener(mouseListener);
        removeMouseMotionListener(mouseListener);
        super.removeNotify();
    }

    public void paint(Graphics g) {
        super.paint(g);
        if (image != null) {
            int width = image.getWidth();
            int height = image.getHeight();
            // Draws the full image at its own width and height from the origin, with no scaling to
            // the component size.
            g.drawImage(image.getImage(), 0, 0, width, height, null);
        }
    }

    private final class FocusForwarder extends FocusAdapter {
        /**
         * Alias for the enclosing view, used by every handler below.
         */
        private WidgetView view = WidgetView.this;

        public final void focusGained(FocusEvent e) {
            view.widget.focus();
        }

        public final void focusLost(FocusEvent e) {
            view.widget.unfocus();
        }
    }

    private final class ComponentResizeListener extends ComponentAdapter {
        private WidgetView view = WidgetView.this;

        public final void componentResized(ComponentEvent e) {
            // Sends the component's bounds, which are in its parent's coordinates, to the widget
            // on each resize.
            view.widget.setBounds(e.getComponent().getBounds());
        }
    }

    private final class KeyForwarder extends KeyAdapter {
        private WidgetView view = WidgetView.this;

        public final void keyPressed(KeyEvent e) {
            view.widget.forwardKeyPressedEvent(e);
        }

        public final void keyTyped(KeyEvent e) {
            view.widget.forwardKeyTypedEvent(e);
        }

        public final void keyReleased(KeyEvent e) {
            view.widget.forwardKeyReleasedEvent(e);
        }
    }

    private final class MouseForwarder extends MouseAdapter {
        private WidgetView view = WidgetView.this;

        public final void mousePressed(MouseEvent e) {
            // The press is forwarded before focus is requested, so the click reaches the widget
            // and later key events come to this view.
            view.widget.forwardMouseEvent(e);
            view.requestFocus();
        }

        public final void mouseReleased(MouseEvent e) {
            view.widget.forwardMouseEvent(e);
        }

        public final void mouseMoved(MouseEvent e) {
            view.widget.forwardMouseEvent(e);
        }

        public final void mouseDragged(MouseEvent e) {
            view.widget.forwardMouseEvent(e);
        }

        public final void mouseEntered(MouseEvent e) {
            view.widget.forwardMouseEvent(e);
        }

        public final void mouseExited(MouseEvent e) {
            view.widget.forwardMouseEvent(e);
        }

        public final void mouseWheelMoved(MouseWheelEvent e) {
            view.widget.forwardMouseWheelEvent(e);
            // Consumed after forwarding so later handlers do not act on the same wheel event.
            e.consume();
        }
    }
}
