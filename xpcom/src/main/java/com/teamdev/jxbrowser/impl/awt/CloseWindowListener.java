package com.teamdev.jxbrowser.impl.awt;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes a window if user presses the closing button.
 */
final class CloseWindowListener extends WindowAdapter {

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
  CloseWindowListener(WindowCloseBinder windowCloseBinder) {
    this.binder = windowCloseBinder;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void windowClosing(WindowEvent e) {
    // Disposes the browser and nulls the dialog, so the window reports closed and cannot be shown
    // again.
    binder.dialogWindow.close();
  }
}
