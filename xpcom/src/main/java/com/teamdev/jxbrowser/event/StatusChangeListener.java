package com.teamdev.jxbrowser.event;

import java.util.EventListener;

/**
 * This interface is intended for notifying that there are some change with progress.
 * This is not case of URL address changing
 */
public interface StatusChangeListener extends EventListener {
  /**
   * Invoked when the status bar text has changed.
   *
   * @param e a {@code StatusChangeEvent} object
   */
  void statusChanged(StatusChangeEvent e);
}
