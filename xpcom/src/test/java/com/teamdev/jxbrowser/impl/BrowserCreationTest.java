package com.teamdev.jxbrowser.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamdev.xpcom.TestEngineThread;
import com.teamdev.xpcom.Xpcom;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Starting the engine and creating a browser. The engine thread runs as initialize() starts
 * it (see TestEngineThread). Creating the browser core on that thread has the engine make its web
 * browser component and hand the window creator to the window watcher; it then stops where the
 * embedding chrome is chosen: this JVM is no Java 5 or 6, so AwtChromeFactory names no chrome, and
 * the chrome it names elsewhere does not initialise without a licence.
 */
class BrowserCreationTest {

  @BeforeAll
  static void start() throws InterruptedException {
    TestEngineThread.start();
  }

  @Test
  void browserCreationReachesTheChromeAndStopsAtItsChecks() {
    AtomicReference<Throwable> failure = new AtomicReference<>();
    Xpcom.invokeAndWait(() -> {
      try {
        new ChromeWindowHolder(4095L);
      } catch (Throwable t) {
        failure.set(t);
      }
    });
    assertInstanceOf(RuntimeException.class, failure.get());
    assertTrue(failure.get().getMessage().startsWith("Cannot create chrome factory"));

    Throwable refused = assertThrows(ExceptionInInitializerError.class, () -> Class.forName(
        "com.teamdev.jxbrowser.impl.awt.linux.LinuxAwtWebBrowserChrome", true,
        getClass().getClassLoader()));
    assertEquals(SecurityException.class, refused.getCause().getClass());
  }
}
