package com.teamdev.jxbrowser.gecko.events.impl;

import org.mozilla.interfaces.nsIContextMenuInfo;

public interface ContextMenuListenerSupport {
  void fireContextMenuEvent(long contextFlags, nsIContextMenuInfo info);
}
