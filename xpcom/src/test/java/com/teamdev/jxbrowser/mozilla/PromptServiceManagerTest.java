package com.teamdev.jxbrowser.mozilla;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.teamdev.jxbrowser.gecko.prompt.nsPromptService;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.Xpcom;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;
import org.mozilla.interfaces.nsIPromptService;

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
      // PromptServiceManager casts the prompt service it registers to, and dispose after it
      MozillaBrowserTest.newBrowser("<html><body></body></html>").dispose();
      AtomicReference<Object> service = new AtomicReference<>();
      Xpcom.invokeAndWait(() -> service.set(XPCOMManager.getInstance()
          .getService("@mozilla.org/embedcomp/prompt-service;1", nsIPromptService.class)));
      assertInstanceOf(nsPromptService.class, service.get());
    } finally {
      Xpcom.setSilentMode(false);
    }
  }
}
