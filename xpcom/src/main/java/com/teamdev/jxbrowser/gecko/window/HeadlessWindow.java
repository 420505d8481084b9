/*
 * Implements WebBrowserWindow without any on-screen window. It keeps only the closed and resizable
 * flags and ignores size, location, visibility, modality and the browser.
 */
package com.teamdev.jxbrowser.gecko.window;

import com.teamdev.jxbrowser.gecko.WebBrowser;
import com.teamdev.jxbrowser.gecko.WebBrowserWindow;

/**
 * WebBrowserWindow implementation without a visible window.
 */
public final class HeadlessWindow implements WebBrowserWindow {

  private boolean closed;
  private boolean resizable;

  /**
   * Nothing resets this flag, so once closed the window stays closed.
   */
  public void close() {
     closed = true;
  }

  public boolean isClosed() {
    return closed;
  }

  public boolean isResizable() {
    return resizable;
  }

  public void setModal(boolean modal) {}

  public void setResizable(boolean value) {
    resizable = value;
  }

  public void setSize(int width, int height) {}

  public void setLocation(int x, int y) {}

  public void setVisible(boolean value) {}

  public void setWebBrowser(WebBrowser browser) {}

}
