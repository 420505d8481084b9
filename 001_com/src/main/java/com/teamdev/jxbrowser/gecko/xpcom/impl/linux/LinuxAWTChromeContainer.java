package com.teamdev.jxbrowser.gecko.xpcom.impl.linux;

import com.jniwrapper.gdk.Rectangle;
import com.jniwrapper.gtk.Window;
import com.jniwrapper.gtk.containers.Alignment;
import com.jniwrapper.gtk.embedding.Plug;
import com.teamdev.jxbrowser.gecko.WebBrowserWindow;
import com.teamdev.jxbrowser.gecko.xpcom.ChromeContainerWindow;
import com.teamdev.xpcom.Xpcom;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;

/**
 * The chrome container on Linux: the engine draws into a GTK alignment (the site window). While
 * the browser's AWT canvas is not shown, a hidden undecorated GTK window holds the alignment; once
 * the canvas is shown, a GTK plug in the canvas holds it, as the WebBrowser line's Linux chrome
 * does.
 */
public class LinuxAWTChromeContainer extends ChromeContainerWindow {

  private final Canvas canvas = new BrowserCanvas();
  private final Window hiddenWindow;
  private final Alignment siteWindow;
  private Plug plug;

  public LinuxAWTChromeContainer(WebBrowserWindow window) {
    super(window);
    hiddenWindow = new Window("MessageOnlyWindow", new Rectangle(0, 0, 10, 10),
        Window.WindowType.GTK_WINDOW_TOPLEVEL);
    hiddenWindow.setDecorated(false);
    siteWindow = new Alignment(1.f, 1.f, 1.f, 1.f);
    siteWindow.setMinimalSize(canvas.getMinimumSize());
    hiddenWindow.addChild(siteWindow);
  }

  public Component getContainerComponent() {
    return canvas;
  }

  protected long getSiteWindow() {
    return siteWindow.getPeer() == null ? 0 : siteWindow.getPeer().getValue();
  }

  private class BrowserCanvas extends Canvas {
    BrowserCanvas() {
      setFocusable(true);
      setMinimumSize(new Dimension(0, 0));
    }

    @Override
    public void addNotify() {
      super.addNotify();
      Xpcom.invokeAndWait(new Runnable() {
        public void run() {
          Toolkit.getDefaultToolkit().sync();
          plug = new Plug(BrowserCanvas.this);
          plug.setVisible(true);
          siteWindow.setParent(plug);
          siteWindow.setVisible(true);
        }
      });
    }

    @Override
    public void removeNotify() {
      super.removeNotify();
      Xpcom.invokeAndWait(new Runnable() {
        public void run() {
          siteWindow.setParent(hiddenWindow);
          siteWindow.setVisible(false);
        }
      });
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
      super.setBounds(x, y, width, height);
      if (plug != null && width > 0 && height > 0) {
        plug.setSize(width, height);
      }
    }
  }
}
