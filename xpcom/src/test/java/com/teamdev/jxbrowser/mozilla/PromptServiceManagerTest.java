package com.teamdev.jxbrowser.mozilla;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamdev.xpcom.Xpcom;

import org.junit.jupiter.api.Test;

/**
 * The WebBrowser line's silent mode (Xpcom.setSilentMode) leaves the Browser line's prompt
 * service in place: a MozillaBrowser made and disposed in silent mode hands its handler to that
 * service through PromptServiceManager, behind the chrome container's licence check
 * (BehindTheContainerCheck), as MozillaBrowserTest makes its browsers.
 */
class PromptServiceManagerTest {

  @Test
  void browserMadeAndDisposedInSilentModeUsesTheLinesPromptService() throws Throwable {
    BehindTheContainerCheck.run(PromptServiceManagerTest.class, "silentMode");
  }

  static void silentMode() throws Exception {
    // one made and disposed starts the engine; each test disposes its own browsers, so the next
    // one made is the first the manager lists, which registers the handler, and disposing it
    // unregisters it
    MozillaBrowserTest.newBrowser("<html><body></body></html>").dispose();
    Xpcom.setSilentMode(true);
    try {
      // guards PromptServiceManager's cast of the prompt service it registers to, and dispose after it
      MozillaBrowser browser = MozillaBrowserTest.newBrowser("<html><body></body></html>");
      browser.dispose();
      assertTrue(browser.isDisposed());
    } finally {
      Xpcom.setSilentMode(false);
    }
  }
}
