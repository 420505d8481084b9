package com.teamdev.jxbrowser.gecko15.events.impl;

import com.teamdev.jxbrowser.gecko.events.StatusChangeEvent;
import com.teamdev.jxbrowser.gecko15.events.StatusChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The status listeners of one browser window.
 */
public class StatusChangeListeners {

  private final List<StatusChangeListener> listeners = new CopyOnWriteArrayList<StatusChangeListener>();

  public void addStatusChangeListener(StatusChangeListener listener) {
    if (listener != null) {
      listeners.add(listener);
    }
  }

  public void removeStatusChangeListener(StatusChangeListener listener) {
    listeners.remove(listener);
  }

  public List<StatusChangeListener> getStatusChangeListeners() {
    return new ArrayList<StatusChangeListener>(listeners);
  }

  /**
   * @param statusType the engine's kind of status (script, link or default); the event has the
   *                   text only
   */
  public void fireStatusChangeEvent(long statusType, final String status) {
    StatusChangeEvent event = new StatusChangeEvent() {
      public String getStatus() {
        return status;
      }
    };
    for (StatusChangeListener listener : listeners) {
      listener.statusChanged(event);
    }
  }

  public void dispose() {
    listeners.clear();
  }
}
