package com.teamdev.jxbrowser.mozilla;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.teamdev.jxbrowser.BrowserType;
import com.teamdev.jxbrowser.gecko.prompt.nsPromptService;
import com.teamdev.jxbrowser.gecko.xpcom.MozillaToolkit;
import com.teamdev.xpcom.TestEngineThread;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.Xpcom;

import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mozilla.interfaces.nsIPromptService;
import org.mozilla.xpcom.Mozilla;

/**
 * The WebBrowser line's silent mode (Xpcom.setSilentMode) leaves the Browser line's prompt
 * service in place once that line's toolkit has registered it: the service stays the one
 * PromptServiceManager hands its handler to when a MozillaBrowser is made or disposed. The engine
 * starts behind Xpcom's check of the JVM (TestEngineThread), as MozillaToolkitTest starts it.
 */
class PromptServiceManagerTest {

  @TempDir
  static Path home;

  @Test
  void silentModeKeepsTheLinesPromptService() throws InterruptedException {
    TestEngineThread.start();
    String previous = System.setProperty("jxbrowser.xulrunner.dir", home.toString());
    try {
      Xpcom.invokeAndWait(() -> {
        Mozilla.getInstance().initialize(home.resolve("gre").toFile());
        new MozillaToolkit() {
          protected void prepareEnvironment() {
          }
        }.initialize(null, BrowserType.Mozilla.name());
      });
    } finally {
      if (previous == null) {
        System.clearProperty("jxbrowser.xulrunner.dir");
      } else {
        System.setProperty("jxbrowser.xulrunner.dir", previous);
      }
    }
    AtomicReference<Object> service = new AtomicReference<>();
    Xpcom.setSilentMode(true);
    try {
      Xpcom.invokeAndWait(() -> service.set(XPCOMManager.getInstance()
          .getService("@mozilla.org/embedcomp/prompt-service;1", nsIPromptService.class)));
    } finally {
      Xpcom.setSilentMode(false);
    }
    assertInstanceOf(nsPromptService.class, service.get());
  }
}
