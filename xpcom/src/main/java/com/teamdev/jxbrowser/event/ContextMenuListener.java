package com.teamdev.jxbrowser.event;

import java.util.EventListener;

/**
 * The ContextMenuListener interface is notified whenever a context menu is requested.
 * <p/>
 * It gives you the ability to show your own context menu on the browser chromeless window,
 * for example.
 */
public interface ContextMenuListener extends EventListener {

  /**
   * Each CONTEXT_* value is a distinct bit (1, 2, 4, 8, 16, 32), so several can be combined in one
   * flags value. CONTEXT_NONE (0) has no bit set. Test a flag with a bitwise AND, e.g. flags &
   * CONTEXT_IMAGE.
   */
  long CONTEXT_NONE = 0;

  /**
   * @SeeAlso ContextMenuEvent#getAssociatedLink()
   */
  long CONTEXT_LINK = 1;

  /**
   * @SeeAlso ContextMenuEvent#getImageSrc()
   */
  long CONTEXT_IMAGE = 2;

  /**
   * @SeeAlso ContextMenuEvent#getMouseEvent()
   */
  long CONTEXT_DOCUMENT = 4;

  /**
   * @SeeAlso ContextMenuEvent#getTargetNode()
   */
  long CONTEXT_TEXT = 8;

  /**
   * @SeeAlso ContextMenuEvent#getTargetNode()
   */
  long CONTEXT_INPUT = 16;

  /**
   * @SeeAlso ContextMenuEvent#getBackgroundImageSrc()
   */
  long CONTEXT_BACKGROUND_IMAGE = 32;

  /**
   * A context menu request has been received.
   */
  void contextMenuRequested(ContextMenuEvent e);
}
