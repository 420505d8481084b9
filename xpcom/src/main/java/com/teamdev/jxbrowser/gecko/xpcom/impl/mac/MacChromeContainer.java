package com.teamdev.jxbrowser.gecko.xpcom.impl.mac;

import com.teamdev.jxbrowser.gecko.WebBrowserWindow;
import com.teamdev.jxbrowser.gecko.xpcom.ChromeContainerWindow;

import java.awt.Canvas;
import java.awt.Component;

/**
 * The chrome container on macOS: the engine makes the Cocoa view itself (no parent window is handed
 * to it), shown in the browser's AWT component.
 */
public class MacChromeContainer extends ChromeContainerWindow {

  private final Canvas canvas = new Canvas();

  public MacChromeContainer(WebBrowserWindow window) {
    super(window);
  }

  public Component getContainerComponent() {
    return canvas;
  }

  protected long getSiteWindow() {
    return 0;
  }
}
