package com.teamdev.jxbrowser.gecko15.events;

import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIContextMenuInfo;

public interface ContextMenuListener {
  /**
   * @param contextFlags    what was clicked, as the engine's context flags
   * @param info            the engine's context menu information (target node, mouse event)
   * @param fullZoomPercent the page's zoom in percent, to scale the menu position by
   */
  void contextMenuRequested(long contextFlags, nsIContextMenuInfo info, int fullZoomPercent);
}
