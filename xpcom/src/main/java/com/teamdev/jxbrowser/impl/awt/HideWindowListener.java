package com.teamdev.jxbrowser.impl.awt;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Hides a window if user presses the closing button.
 */
final class HideWindowListener extends WindowAdapter {

  /**
   * Window closer that does the main work.
   */
  private WindowCloseBinder binder;

  /**
   * Creates the listener.
   * 
   * @param windowCloseBinder
   *          the binder that performs actual work on closing window
   */
  HideWindowListener(WindowCloseBinder windowCloseBinder) {
    this.binder = windowCloseBinder;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void windowClosing(WindowEvent e) {
    // Only hides the dialog; the browser and dialog stay alive, so setVisible(true) can show the
    // same window again.
    binder.dialogWindow.dialog.setVisible(false);
  }
}
