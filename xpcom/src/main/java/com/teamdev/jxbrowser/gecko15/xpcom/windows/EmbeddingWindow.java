package com.teamdev.jxbrowser.gecko15.xpcom.windows;

import com.jniwrapper.win32.ui.Wnd;

import java.awt.Dimension;

/**
 * The native window the browser draws into on Windows: a child window that waits under the
 * message-only window until the AWT adapter is shown, and goes back there when it is hidden.
 */
class EmbeddingWindow {
  private static final Wnd MSG_ONLY_WINDOW = new Wnd(-3L);

  private final ChildWindow window = new ChildWindow(MSG_ONLY_WINDOW);

  long getHandle() {
    return window.getWindow().getValue();
  }

  void setSize(Dimension size) {
    window.setSize(size);
  }

  void attach(Wnd parent) {
    window.setParent(parent);
    window.setVisible(true);
  }

  void detach() {
    window.setParent(MSG_ONLY_WINDOW);
    window.setVisible(false);
  }

  void destroy() {
    window.destroy();
  }
}
