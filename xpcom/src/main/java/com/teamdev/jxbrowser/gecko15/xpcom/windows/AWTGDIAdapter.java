package com.teamdev.jxbrowser.gecko15.xpcom.windows;

import com.jniwrapper.win32.ui.WindowTools;
import com.jniwrapper.win32.ui.Wnd;
import com.teamdev.jxbrowser.gecko15.xpcom.MozillaComponent;
import com.teamdev.jxbrowser.gecko15.xpcom.XPCOM;

import java.awt.Canvas;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * The browser's AWT component on Windows: a canvas whose native window holds the embedding window
 * while the canvas is shown. It hands the engine's mouse and key events to its listeners.
 */
class AWTGDIAdapter extends Canvas implements MozillaComponent {
  private final EmbeddingWindow window;

  AWTGDIAdapter(EmbeddingWindow window) {
    this.window = window;
    setFocusable(true);
  }

  @Override
  public void addNotify() {
    super.addNotify();
    Toolkit.getDefaultToolkit().sync();
    final Wnd parent = new Wnd(WindowTools.getWindowHandle(this, true));
    XPCOM.invokeLater(new Runnable() {
      public void run() {
        window.attach(parent);
      }
    });
  }

  @Override
  public void removeNotify() {
    // the embedding window leaves the canvas's native window before that is destroyed
    XPCOM.invokeAndWait(new Runnable() {
      public void run() {
        window.detach();
      }
    });
    super.removeNotify();
  }

  public void onDispatchEvent(KeyEvent event) {
    processEvent(event);
  }

  public void onDispatchEvent(MouseEvent event) {
    processEvent(event);
  }

  /**
   * Destroys the embedding window; called on the engine thread once the browser is destroyed.
   */
  void dispose() {
    window.destroy();
  }
}
