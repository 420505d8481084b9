package com.teamdev.jxbrowser.impl.awt.dom;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.mozilla.interfaces.nsIDOMMouseEvent;

/**
 * Transforms mozila events to a real AWT MouseEvent and dispatches it. Generally each mouse event is produced by single
 * dom mouse event.
 * <p/>
 * <pre>
 *   MouseEventDispatcher.getInstance().dispatch(component, mouseEvent, id, detailed)
 * </pre>
 *
 * @see nsIDOMMouseEvent
 */
public class MouseEventDispatcher {
  private static MouseEventDispatcher instance;

  /**
   * Returns instance of the dispatcher.
   *
   * @return instance of the dispatcher
   */
  public static MouseEventDispatcher getInstance() {
    // Created lazily. The second check under the lock keeps two threads that both saw null from
    // each creating an instance.
    if (null == instance) {
      synchronized (MouseEventDispatcher.class) {
        if (null == instance) {
          instance = new MouseEventDispatcher();
        }
      }
    }
    return instance;
  }

  /**
   * Creates empty dispatcher.
   */
  private MouseEventDispatcher() {
  }

  /**
   * Transforms mozila events to a real AWT MouseEvent and dispatches it.
   *
   * @param component source component.
   * @param event     DOM event
   * @param id        AWT id.
   * @param detailed  whether the event detail is used as the click count.
   */
  public final void dispatch(Component component, nsIDOMMouseEvent event, int id, boolean detailed) {
    int modifierFlags = 0;

    if (event.getShiftKey()) {
      modifierFlags |= InputEvent.SHIFT_MASK;
    }
    if (event.getCtrlKey()) {
      modifierFlags |= InputEvent.CTRL_MASK;
    }
    if (event.getMetaKey()) {
      modifierFlags |= InputEvent.META_MASK;
    }
    if (event.getAltKey()) {
      modifierFlags |= InputEvent.ALT_MASK;
    }

    final int finalModifierFlags = modifierFlags;

    final int x = event.getClientX();
    final int y = event.getClientY();
    // DOM numbers buttons from 0 and AWT from 1. DOM 0 (primary) becomes BUTTON1, and DOM 2
    // becomes BUTTON3.
    final int button = (int) event.getButton() + 1;

    // When not detailed the click count is 0.
    final int clickCount = detailed ? event.getDetail() : 0;

    // The AWT event is built and posted from the event dispatch thread with a zero timestamp.
    SwingUtilities.invokeLater(new Runnable() {
      public final void run() {
        MouseEvent awtEvent = new MouseEvent(component, id, 0, finalModifierFlags, x, y, clickCount, false, button);
        EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
        queue.postEvent(awtEvent);
      }
    });
  }
}
