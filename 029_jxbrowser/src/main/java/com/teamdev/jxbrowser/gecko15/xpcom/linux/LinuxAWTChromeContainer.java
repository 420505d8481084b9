package com.teamdev.jxbrowser.gecko15.xpcom.linux;

import com.jniwrapper.gdk.Rectangle;
import com.jniwrapper.gtk.Window;
import com.jniwrapper.gtk.containers.Alignment;
import com.jniwrapper.gtk.embedding.Plug;
import com.teamdev.jxbrowser.gecko15.xpcom.ChromeContainerWindow;
import com.teamdev.jxbrowser.gecko15.xpcom.Mozilla;
import com.teamdev.jxbrowser.gecko15.xpcom.MozillaComponent;
import com.teamdev.jxbrowser.gecko15.xpcom.XPCOM;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIBaseWindow;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * The chrome container on Linux: the engine draws into a GTK alignment (the site window). While
 * the browser's canvas is not shown, a hidden undecorated GTK window holds the alignment; once the
 * canvas is shown, a GTK plug in the canvas holds it, and the browser window takes the canvas's
 * size.
 */
public class LinuxAWTChromeContainer extends ChromeContainerWindow {

  private final BrowserCanvas canvas = new BrowserCanvas();
  private final Window hiddenWindow;
  private final Alignment siteWindow;
  private Plug plug;

  public LinuxAWTChromeContainer() {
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

  public long getSiteWindow() {
    return siteWindow.getPeer() == null ? 0 : siteWindow.getPeer().getValue();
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

  private class BrowserCanvas extends Canvas implements MozillaComponent {
    BrowserCanvas() {
      setFocusable(true);
      setMinimumSize(new Dimension(0, 0));
    }

    public void onDispatchEvent(KeyEvent event) {
      processEvent(event);
    }

    public void onDispatchEvent(MouseEvent event) {
      processEvent(event);
    }

    @Override
    public void addNotify() {
      super.addNotify();
      XPCOM.invokeAndWait(new Runnable() {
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
      XPCOM.invokeAndWait(new Runnable() {
        public void run() {
          siteWindow.setParent(hiddenWindow);
          siteWindow.setVisible(false);
        }
      });
    }

    @Override
    public void setBounds(int x, int y, final int width, final int height) {
      super.setBounds(x, y, width, height);
      if (plug != null && width > 0 && height > 0) {
        plug.setSize(width, height);
      }
      XPCOM.invokeLater(new Runnable() {
        public void run() {
          if (isDisposed()) {
            return;
          }
          nsIBaseWindow baseWindow = XPCOM.queryInterface(getWebBrowser(), nsIBaseWindow.class);
          baseWindow.setPositionAndSize(0, 0, width, height, true);
          Mozilla.release(baseWindow);
        }
      });
    }
  }
}
