package com.teamdev.jxbrowser.gecko15.events.impl;

import com.teamdev.jxbrowser.gecko15.events.DisposeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The dispose listeners of one browser window.
 */
public class DisposeListeners {

  private final List<DisposeListener> listeners = new CopyOnWriteArrayList<DisposeListener>();

  public void addDisposeListener(DisposeListener listener) {
    if (listener != null) {
      listeners.add(listener);
    }
  }

  public void removeDisposeListener(DisposeListener listener) {
    listeners.remove(listener);
  }

  public List<DisposeListener> getDisposeListeners() {
    return new ArrayList<DisposeListener>(listeners);
  }

  public void fireDisposedEvent() {
    for (DisposeListener listener : listeners) {
      listener.disposed();
    }
  }

  public void dispose() {
    listeners.clear();
  }
}
