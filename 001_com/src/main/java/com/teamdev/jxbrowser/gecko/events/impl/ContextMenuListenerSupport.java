package com.teamdev.jxbrowser.gecko.events.impl;

public interface ContextMenuListenerSupport {
  void fireContextMenuEvent(long a0, org.mozilla.interfaces.nsIContextMenuInfo a1);
}
