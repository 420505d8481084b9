package com.teamdev.jxbrowser;

import com.teamdev.jxbrowser.events.ContextMenuEvent;

/**
 * Shows the context menu a page asks for; called on the AWT event thread.
 */
public interface ContextMenuHandler {

  void showContextMenu(ContextMenuEvent event);
}
