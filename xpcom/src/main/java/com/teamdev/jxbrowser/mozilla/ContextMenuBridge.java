package com.teamdev.jxbrowser.mozilla;

import com.teamdev.jxbrowser.ContextMenuHandler;
import com.teamdev.jxbrowser.gecko.events.ContextMenuEvent;
import com.teamdev.jxbrowser.gecko.events.ContextMenuListener;

import java.awt.Point;

import javax.swing.SwingUtilities;

/**
 * This class provides ContextMenu events to context menu handlings from MozillaBrowser
 * in perfect thread.
 */
class ContextMenuBridge {

  /**
   * At most one forwarder is registered on the peer at a time; contextMenuListener tracks it so it
   * can be removed.
   */
  private MozillaBrowser browser;
  private ContextMenuHandler contextMenuHandler;
  private ContextMenuListener contextMenuListener;

  /**
   * Creates context menu bridge for specified browser.
   *
   * @param browser -
   *                browser instance.
   */
  ContextMenuBridge(MozillaBrowser browser) {
    this.browser = browser;
  }

  /**
   * Returns installed context menu handler.
   *
   * @return - installed context menu handler.
   *         (could be null, if was not installed).
   */
  public ContextMenuHandler getContextMenuHandler() {
    return contextMenuHandler;
  }

  /**
   * Initialized listener on peer component, that listen for
   * context menu events and transfer it to context menu handler
   * with correspond position on components and node id.
   *
   * @param contextMenuHandler -
   *                           handles events from context menu
   */
  public void setContextMenuHandler(ContextMenuHandler contextMenuHandler) {
    // A null handler unregisters the current forwarder. A non-null handler replaces any existing
    // forwarder with a new one bound to that handler.
    this.contextMenuHandler = contextMenuHandler;
    if (contextMenuHandler == null) {
      if (this.contextMenuListener != null) {
        browser.getPeer().removeContextMenuListener(this.contextMenuListener);
        contextMenuListener = null;
      }
    } else {
      if (contextMenuListener != null) {
        browser.getPeer().removeContextMenuListener(contextMenuListener);
      }
      contextMenuListener = new ContextMenuForwarder(contextMenuHandler);
      browser.getPeer().addContextMenuListener(contextMenuListener);
    }
  }

  private class ContextMenuForwarder implements ContextMenuListener {

    /**
     * Fixed when the forwarder is created; a later setContextMenuHandler installs a new forwarder
     * rather than changing this one.
     */
    ContextMenuHandler handler;

    ContextMenuForwarder(ContextMenuHandler h) {
      this.handler = h;
    }

    public void contextMenuRequested(final ContextMenuEvent event) {
      // The handler is called later on the Swing event thread, not on the thread that raised the
      // engine event. The position comes from the event's x and y coordinates.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          Point point = new Point(event.getX(), event.getY());
          handler.showContextMenu(new com.teamdev.jxbrowser.events.ContextMenuEvent(browser,
              event.getTargetNode(), point));
        }
      });
    }

  }
}
