package com.teamdev.jxbrowser.mozilla;

import com.teamdev.jxbrowser.gecko.WebBrowser;
import com.teamdev.jxbrowser.gecko.WebBrowserWindow;
import com.teamdev.jxbrowser.gecko.WindowCreator;
import com.teamdev.jxbrowser.gecko.window.DefaultWindowCreator;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one window creator of all Mozilla browsers. A page's pop-up opens in the library's default
 * window; when the page belongs to a registered Mozilla browser, the pop-up's browser becomes a
 * Mozilla browser too, so that it takes part in prompts and pop-ups like its opener.
 */
class MozillaNewWindowManager implements WindowCreator {

  private static final MozillaNewWindowManager instance = new MozillaNewWindowManager();

  private final List<MozillaBrowser> browsers = new CopyOnWriteArrayList<MozillaBrowser>();
  private final WindowCreator windowCreator = new DefaultWindowCreator();

  private MozillaNewWindowManager() {
  }

  static MozillaNewWindowManager getInstance() {
    return instance;
  }

  void register(MozillaBrowser browser) {
    browsers.add(browser);
  }

  void unregister(MozillaBrowser browser) {
    browsers.remove(browser);
  }

  private boolean isRegistered(WebBrowser webBrowser) {
    for (MozillaBrowser browser : browsers) {
      if (browser.getPeer().equals(webBrowser)) {
        return true;
      }
    }
    return false;
  }

  public WebBrowserWindow createChildWindow(WebBrowser parent, String url, long flags) {
    final WebBrowserWindow window = windowCreator.createChildWindow(parent, url, flags);
    if (!isRegistered(parent)) {
      return window;
    }
    return new WebBrowserWindow() {
      public void setWebBrowser(WebBrowser webBrowser) {
        window.setWebBrowser(webBrowser);
        new MozillaBrowser(webBrowser);
      }

      public void setModal(boolean modal) {
        window.setModal(modal);
      }

      public void setVisible(boolean visible) {
        window.setVisible(visible);
      }

      public void setSize(int width, int height) {
        window.setSize(width, height);
      }

      public void setLocation(int x, int y) {
        window.setLocation(x, y);
      }

      public void close() {
        window.close();
      }

      public boolean isClosed() {
        return window.isClosed();
      }

      public void setResizable(boolean resizable) {
        window.setResizable(resizable);
      }

      public boolean isResizable() {
        return window.isResizable();
      }
    };
  }
}
