package com.teamdev.jxbrowser.gecko15.xpcom.mac;

import com.teamdev.jxbrowser.gecko15.xpcom.ChromeContainerWindow;
import com.teamdev.jxbrowser.gecko15.xpcom.MozillaComponent;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * The chrome container on macOS: the engine draws into a Cocoa view (the site window) made by the
 * bridge's Cocoa helper library; the browser's component is a canvas that hands the engine's mouse
 * and key events to its listeners.
 */
public class MacAWTChromeContainer extends ChromeContainerWindow {

  private final BrowserCanvas canvas = new BrowserCanvas();
  private final long view = CocoaUtils.NSViewCreate(0, 0, 0, 0);

  public Component getContainerComponent() {
    return canvas;
  }

  public long getSiteWindow() {
    return view;
  }

  // nsIWebBrowserChrome: the embedded browser has all chrome and is never a modal window, as on
  // Windows

  public void exitModalEventLoop(long status) {
  }

  public long getChromeFlags() {
    return 4095L;
  }

  public void setChromeFlags(long flags) {
  }

  public boolean isWindowModal() {
    return false;
  }

  public void showAsModal() {
  }

  public void blur() {
  }

  private static class BrowserCanvas extends Canvas implements MozillaComponent {
    public void onDispatchEvent(KeyEvent event) {
      processEvent(event);
    }

    public void onDispatchEvent(MouseEvent event) {
      processEvent(event);
    }
  }
}
