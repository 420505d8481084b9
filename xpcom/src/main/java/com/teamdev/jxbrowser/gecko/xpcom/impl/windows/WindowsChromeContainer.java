package com.teamdev.jxbrowser.gecko.xpcom.impl.windows;

import com.jniwrapper.win32.ui.WindowTools;
import com.jniwrapper.win32.ui.Wnd;
import com.teamdev.jxbrowser.gecko.WebBrowserWindow;
import com.teamdev.jxbrowser.gecko.xpcom.ChromeContainerWindow;

import java.awt.Canvas;
import java.awt.Component;

/**
 * The chrome container on Windows: the engine draws into the native window of the browser's AWT
 * canvas.
 */
public class WindowsChromeContainer extends ChromeContainerWindow {

  private final Canvas canvas = new Canvas();

  public WindowsChromeContainer(WebBrowserWindow window) {
    super(window);
    canvas.setFocusable(true);
  }

  public Component getContainerComponent() {
    return canvas;
  }

  protected long getSiteWindow() {
    return new Wnd(WindowTools.getWindowHandle(canvas, true)).getValue();
  }
}
