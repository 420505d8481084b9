package com.teamdev.jxbrowser.event;

import java.util.EventListener;

/**
 * This class is intended for notifying whenever that browser's history table is modified
 */
public interface HistoryChangeListener extends EventListener {
  /**
   * Event of type HistoryChangeEvent has been received
   * @param e the HistoryChangeEvent
   */
  void historyChanged(HistoryChangeEvent e);
}
