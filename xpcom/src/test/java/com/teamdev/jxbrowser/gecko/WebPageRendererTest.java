package com.teamdev.jxbrowser.gecko;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamdev.jxbrowser.impl.progress.WebProgressAdapter;
import com.teamdev.xpcom.TestEngineThread;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.Xpcom;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.mozilla.interfaces.nsIBaseWindow;
import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebNavigation;
import org.mozilla.interfaces.nsIWebProgress;
import org.mozilla.interfaces.nsIWebProgressListener;

/**
 * Rendering a page to an image: the renderer sizes the picture to the page's
 * window, or to the size asked for, and hands it out as a PNG stream. The engine stand-in paints
 * plain frames: the white background the renderer asks for.
 */
class WebPageRendererTest {

  @BeforeAll
  static void start() throws InterruptedException {
    TestEngineThread.start();
  }

  @Test
  void rendersThePageAtItsWindowSizeOrAtTheSizeAskedFor() throws Exception {
    CountDownLatch loaded = new CountDownLatch(1);
    AtomicReference<nsIWebBrowser> browserRef = new AtomicReference<>();
    Xpcom.invokeAndWait(() -> {
      nsIWebBrowser browser = (nsIWebBrowser) XPCOMManager.getInstance()
          .newComponent("@mozilla.org/embedding/browser/nsWebBrowser;1", nsIWebBrowser.class);
      ((nsIBaseWindow) browser.queryInterface(nsIBaseWindow.NS_IBASEWINDOW_IID))
          .setPositionAndSize(0, 0, 320, 200, false);
      browser.addWebBrowserListener(new WebProgressAdapter() {
        @Override
        public void onStateChange(nsIWebProgress webProgress, nsIRequest request, long stateFlags,
            long status) {
          if ((stateFlags & nsIWebProgressListener.STATE_STOP) != 0
              && (stateFlags & nsIWebProgressListener.STATE_IS_NETWORK) != 0) {
            loaded.countDown();
          }
        }
      }, nsIWebProgressListener.NS_IWEBPROGRESSLISTENER_IID);
      ((nsIWebNavigation) browser.queryInterface(nsIWebNavigation.NS_IWEBNAVIGATION_IID))
          .loadURI("data:text/html,<html><body><p>Picture</p></body></html>", 0L, null, null, null);
      browserRef.set(browser);
    });
    assertTrue(loaded.await(10, TimeUnit.SECONDS));
    WebPageRenderer renderer = new WebPageRenderer();

    BufferedImage whole = read(renderer.render(browserRef.get()));
    assertEquals(320, whole.getWidth());
    assertEquals(200, whole.getHeight());
    assertEquals(0xFFFFFFFF, whole.getRGB(160, 100));

    BufferedImage part = read(renderer.render(browserRef.get(), new Dimension(40, 30)));
    assertEquals(40, part.getWidth());
    assertEquals(30, part.getHeight());
  }

  private static BufferedImage read(InputStream png) throws Exception {
    try (InputStream in = png) {
      return ImageIO.read(in);
    }
  }
}
