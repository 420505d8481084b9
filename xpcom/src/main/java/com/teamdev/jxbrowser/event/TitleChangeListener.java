package com.teamdev.jxbrowser.event;

import java.util.EventListener;

/**
 * Receives a TitleChangeEvent. The new title is read from it with getTitle.
 */
public interface TitleChangeListener extends EventListener {
  /**
   * Event of type TitleChangeEvent has been received
   *
   * @param e the <code>TitleChangeEvent</code>
   */
  void titleChanged(TitleChangeEvent e);
}
