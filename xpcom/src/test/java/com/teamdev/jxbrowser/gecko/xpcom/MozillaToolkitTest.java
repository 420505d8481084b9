package com.teamdev.jxbrowser.gecko.xpcom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamdev.jxbrowser.BrowserType;
import com.teamdev.jxbrowser.gecko.prompt.nsPromptService;
import com.teamdev.xpcom.TestEngineThread;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.Xpcom;

import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mozilla.interfaces.nsIPrefBranch;
import org.mozilla.interfaces.nsIPrefService;
import org.mozilla.interfaces.nsIPromptService;
import org.mozilla.xpcom.Mozilla;

/**
 * Starting the newest Browser line's engine: the Mozilla browser factory
 * has the line's toolkit set the preferences and register the line's own components once Xpcom
 * has started the engine, so that the prompt service is the one MozillaBrowser's prompt manager
 * hands its handler to. Xpcom.initialize() refuses this JVM (see TestEngineThread), so the test
 * begins behind it, on the engine thread the factory runs the toolkit on.
 */
class MozillaToolkitTest {

  @TempDir
  static Path home;

  @BeforeAll
  static void start() throws InterruptedException {
    TestEngineThread.start();
  }

  @Test
  void toolkitRegistersTheLinesPromptServiceAndSetsItsPreferences() {
    String previous = System.setProperty("jxbrowser.xulrunner.dir", home.toString());
    AtomicReference<Object> promptService = new AtomicReference<>();
    AtomicReference<String> downloadDir = new AtomicReference<>();
    try {
      Xpcom.invokeAndWait(() -> {
        // as Xpcom.initialize() leaves the engine: started on the runtime it found
        Mozilla.getInstance().initialize(home.resolve("gre").toFile());
        new MozillaToolkit() {
          protected void prepareEnvironment() {
          }
        }.initialize(null, BrowserType.Mozilla.name());
        promptService.set(XPCOMManager.getInstance()
            .getService("@mozilla.org/embedcomp/prompt-service;1", nsIPromptService.class));
        nsIPrefBranch download = ((nsIPrefService) XPCOMManager.getInstance()
            .getService("@mozilla.org/preferences-service;1", nsIPrefService.class))
            .getBranch("browser.download.");
        downloadDir.set(download.getCharPref("dir"));
      });
    } finally {
      if (previous == null) {
        System.clearProperty("jxbrowser.xulrunner.dir");
      } else {
        System.setProperty("jxbrowser.xulrunner.dir", previous);
      }
    }
    assertInstanceOf(nsPromptService.class, promptService.get());
    assertEquals(System.getProperty("user.home"), downloadDir.get());
    assertTrue(home.resolve("Mozilla-profile").toFile().isDirectory());
  }
}
