package com.teamdev.jxbrowser.gecko15.events.impl;

import com.teamdev.jxbrowser.gecko15.events.ContextMenuListener;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIContextMenuInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The context menu listeners of one browser window.
 */
public class ContextMenuListeners {

  private final List<ContextMenuListener> listeners = new CopyOnWriteArrayList<ContextMenuListener>();

  public void addContextMenuListener(ContextMenuListener listener) {
    if (listener != null) {
      listeners.add(listener);
    }
  }

  public void removeContextMenuListener(ContextMenuListener listener) {
    listeners.remove(listener);
  }

  public List<ContextMenuListener> getContextMenuListeners() {
    return new ArrayList<ContextMenuListener>(listeners);
  }

  public void fireContextMenuEvent(long contextFlags, nsIContextMenuInfo info, int fullZoomPercent) {
    for (ContextMenuListener listener : listeners) {
      listener.contextMenuRequested(contextFlags, info, fullZoomPercent);
    }
  }

  public void dispose() {
    listeners.clear();
  }
}
