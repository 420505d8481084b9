package com.teamdev.jxbrowser.gecko15.xpcom.linux;

import com.teamdev.jxbrowser.gecko.xpcom.impl.linux.GtkSiteCanvas;
import com.teamdev.jxbrowser.gecko15.xpcom.ChromeContainerWindow;
import com.teamdev.jxbrowser.gecko15.xpcom.Mozilla;
import com.teamdev.jxbrowser.gecko15.xpcom.MozillaComponent;
import com.teamdev.jxbrowser.gecko15.xpcom.XPCOM;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIBaseWindow;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.Executor;

/**
 * The chrome container on Linux: the engine draws into the GTK site window of the browser's
 * canvas (the newest line's GtkSiteCanvas, on the 1.5 engine thread), and the browser window takes
 * the canvas's size.
 */
public class LinuxAWTChromeContainer extends ChromeContainerWindow {

  private final BrowserCanvas canvas = new BrowserCanvas();

  public Component getContainerComponent() {
    return canvas;
  }

  public long getSiteWindow() {
    return canvas.getSiteWindow();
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

  private class BrowserCanvas extends GtkSiteCanvas implements MozillaComponent {
    BrowserCanvas() {
      super(new Executor() {
        public void execute(Runnable command) {
          XPCOM.invokeAndWait(command);
        }
      });
    }

    public void onDispatchEvent(KeyEvent event) {
      processEvent(event);
    }

    public void onDispatchEvent(MouseEvent event) {
      processEvent(event);
    }

    @Override
    public void setBounds(int x, int y, final int width, final int height) {
      super.setBounds(x, y, width, height);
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
