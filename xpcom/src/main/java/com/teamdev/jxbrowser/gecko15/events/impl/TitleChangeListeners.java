package com.teamdev.jxbrowser.gecko15.events.impl;

import com.teamdev.jxbrowser.gecko.events.TitleChangeEvent;
import com.teamdev.jxbrowser.gecko15.events.TitleChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The title of one browser window and the listeners told when it changes.
 */
public class TitleChangeListeners {

  private final List<TitleChangeListener> listeners = new CopyOnWriteArrayList<TitleChangeListener>();
  private volatile String title = "";

  public void addTitleChangeListener(TitleChangeListener listener) {
    if (listener != null) {
      listeners.add(listener);
    }
  }

  public void removeTitleChangeListener(TitleChangeListener listener) {
    listeners.remove(listener);
  }

  public List<TitleChangeListener> getTitleChangeListeners() {
    return new ArrayList<TitleChangeListener>(listeners);
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * Tells the listeners the title held now.
   */
  public void fireTitlesChangeEvent() {
    final String current = title;
    TitleChangeEvent event = new TitleChangeEvent() {
      public String getTitle() {
        return current;
      }
    };
    for (TitleChangeListener listener : listeners) {
      listener.titleChanged(event);
    }
  }

  public void dispose() {
    listeners.clear();
  }
}
