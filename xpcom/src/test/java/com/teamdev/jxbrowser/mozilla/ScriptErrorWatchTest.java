package com.teamdev.jxbrowser.mozilla;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamdev.jxbrowser.BrowserServices;
import com.teamdev.jxbrowser.script.ScriptErrorEvent;
import com.teamdev.jxbrowser.script.ScriptErrorListener;
import com.teamdev.jxbrowser.script.ScriptErrorType;
import com.teamdev.xpcom.TestEngineThread;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.Xpcom;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebNavigation;

/**
 * Script-error watching (the Mozilla factory starts the bridge before it makes a browser, behind
 * the licence check): a page's failing script reaches the listeners of the shared script error
 * watcher with its page, line, message and kind.
 */
class ScriptErrorWatchTest {

  @BeforeAll
  static void start() throws InterruptedException {
    TestEngineThread.start();
  }

  @Test
  void aPageScriptErrorReachesTheWatchersListeners() throws Exception {
    ScriptErrorBridge.getInstance();
    BlockingQueue<ScriptErrorEvent> errors = new LinkedBlockingQueue<>();
    ScriptErrorListener listener = errors::add;
    BrowserServices.getInstance().getScriptErrorWatcher().getScriptErrorListeners().add(listener);
    try {
      String page = "data:text/html,<html><body><script>undefinedFunction();</script></body></html>";
      Xpcom.invokeAndWait(() -> {
        nsIWebBrowser browser = (nsIWebBrowser) XPCOMManager.getInstance()
            .newComponent("@mozilla.org/embedding/browser/nsWebBrowser;1", nsIWebBrowser.class);
        ((nsIWebNavigation) browser.queryInterface(nsIWebNavigation.NS_IWEBNAVIGATION_IID))
            .loadURI(page, 0L, null, null, null);
      });

      ScriptErrorEvent error = errors.poll(10, TimeUnit.SECONDS);
      assertNotNull(error);
      assertEquals(page, error.getSourceURL());
      assertEquals(1, error.getLine());
      assertEquals(ScriptErrorType.ERROR, error.getType());
      assertTrue(error.getMessage().contains("undefinedFunction"), error.getMessage());
      assertEquals(BrowserServices.getInstance().getScriptErrorWatcher(), error.getSource());
    } finally {
      BrowserServices.getInstance().getScriptErrorWatcher().getScriptErrorListeners().remove(listener);
    }
  }
}
