package com.teamdev.jxbrowser.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamdev.jxbrowser.impl.progress.WebProgressAdapter;
import com.teamdev.jxbrowser.impl.proxy.DomProxyFactory;
import com.teamdev.xpcom.TestEngineThread;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.Xpcom;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebBrowserFocus;
import org.mozilla.interfaces.nsIWebNavigation;
import org.mozilla.interfaces.nsIWebProgress;
import org.mozilla.interfaces.nsIWebProgressListener;
import org.w3c.dom.Node;

/**
 * Clipboard and editing (the browser core hands its web browser to this class,
 * behind the chrome's licence check): select all of a page and copy it to the system clipboard,
 * then select all of the focused field and copy that.
 * Needs a display (CI runs the build under xvfb-run).
 */
class ClipboardTest {

  @BeforeAll
  static void start() throws InterruptedException {
    TestEngineThread.start();
  }

  @Test
  void selectsThePageAndCopiesItToTheSystemClipboard() throws Exception {
    Clipboard system = Toolkit.getDefaultToolkit().getSystemClipboard();
    system.setContents(new StringSelection("before"), null);
    CountDownLatch loaded = new CountDownLatch(1);
    AtomicReference<nsIWebBrowser> browserRef = new AtomicReference<>();
    Xpcom.invokeAndWait(() -> {
      nsIWebBrowser browser = (nsIWebBrowser) XPCOMManager.getInstance()
          .newComponent("@mozilla.org/embedding/browser/nsWebBrowser;1", nsIWebBrowser.class);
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
          .loadURI("data:text/html,<html><body><p>Copy me</p><input id='f1' value='Field text'>"
              + "</body></html>", 0L, null, null, null);
      browserRef.set(browser);
    });
    assertTrue(loaded.await(10, TimeUnit.SECONDS));
    ClipboardSupportImpl clipboard = new ClipboardSupportImpl(browserRef.get());

    assertFalse(clipboard.canCopySelection());
    assertFalse(clipboard.canCutSelection());
    clipboard.selectAll();
    assertTrue(clipboard.canCopySelection());
    clipboard.copySelectionToClipboard();
    Xpcom.invokeAndWait(() -> { });

    assertEquals("Copy me", system.getData(DataFlavor.stringFlavor));
    assertTrue(clipboard.canPasteClipboardContent());

    AtomicReference<Node> field = new AtomicReference<>();
    Xpcom.invokeAndWait(() -> {
      nsIWebBrowserFocus focus = (nsIWebBrowserFocus) browserRef.get()
          .queryInterface(nsIWebBrowserFocus.NS_IWEBBROWSERFOCUS_IID);
      focus.setFocusAtFirstElement();
      field.set((Node) DomProxyFactory.createProxy(focus.getFocusedElement()));
    });
    clipboard.selectAll(field.get());
    clipboard.copySelectionToClipboard();
    Xpcom.invokeAndWait(() -> { });

    assertEquals("Field text", system.getData(DataFlavor.stringFlavor));
  }
}
