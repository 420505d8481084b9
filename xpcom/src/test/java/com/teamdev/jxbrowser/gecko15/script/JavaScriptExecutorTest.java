package com.teamdev.jxbrowser.gecko15.script;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamdev.jxbrowser.gecko15.WebNavigation;
import com.teamdev.jxbrowser.gecko15.events.RequestAdapter;
import com.teamdev.jxbrowser.gecko15.events.StateEvent;
import com.teamdev.jxbrowser.gecko15.xpcom.XPCOM;
import com.teamdev.jxbrowser.gecko15.xpcom.interfaces.nsIWebBrowser;
import com.teamdev.xpcom.TestEngineThread;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * JavaScript in the 1.5 engine's browser: a script runs in the loaded page and
 * its value comes back; a script error reported to the engine's console is thrown. The console
 * needs the engine thread, which the tests start behind the JVM check.
 */
class JavaScriptExecutorTest {

  @BeforeAll
  static void start() throws InterruptedException {
    TestEngineThread.start();
  }

  @Test
  void scriptValuesComeBackAndErrorsAreThrown(@TempDir Path dir) throws Exception {
    Path file = dir.resolve("page.html");
    Files.writeString(file, "<html><head><title>Scripted</title></head><body></body></html>");
    nsIWebBrowser browser = XPCOM.createComponent("@mozilla.org/embedding/browser/nsWebBrowser;1",
        nsIWebBrowser.class);
    WebNavigation navigation = new WebNavigation(browser);
    CountDownLatch loaded = new CountDownLatch(1);
    navigation.addRequestListener(new RequestAdapter() {
      @Override
      public void stateChanged(StateEvent event) {
        if (event.isLoadingCompleted()) {
          loaded.countDown();
        }
      }
    });
    navigation.navigate(file.toUri().toString());
    assertTrue(loaded.await(10, TimeUnit.SECONDS));

    JavaScriptExecutor executor = new JavaScriptExecutor();
    assertTimeoutPreemptively(Duration.ofSeconds(30), () -> {
      assertEquals("3", executor.evaluateScript("1 + 2", navigation, browser));
      // an apostrophe in a comment leaves the next line code
      assertEquals("3", executor.evaluateScript("// it's the sum\n1 + 2", navigation, browser));
      RuntimeException error = assertThrows(RuntimeException.class,
          () -> executor.evaluateScript("noSuchFunction()", navigation, browser));
      assertTrue(error.getMessage().contains("noSuchFunction"), error.getMessage());
      assertEquals("Scripted!", executor.evaluateScript("document.title + '!'", browser));
    });
  }
}
